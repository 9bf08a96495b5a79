package ginger.wordPrediction;

import scala.df;
import scala.e.g;

/**
 * Maps a Token to its text.
 */
public final class TokenTextMapper extends g implements df {
   public TokenTextMapper(RelevantContextGetter getter) {
   }

   @Override
   public final Object apply(Object v1) {
      return this.apply((Token)v1);
   }

   /**
    * Uses text(), not originalText().
    */
   public final String apply(Token token) {
      return token.text();
   }
}
