/*
 * Maps a Token to its text() string; RelevantContextGetter uses it to turn context tokens into the
 * string list that goes to the generators and the vocabulary cache.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class TokenTextMapper extends AbstractFunction1 implements Serializable {
   public TokenTextMapper(RelevantContextGetter getter) {
   }

   @Override
   public final Object apply(Object v1) {
      return this.apply((Token)v1);
   }

   public final String apply(Token token) {
      return token.text();
   }
}
