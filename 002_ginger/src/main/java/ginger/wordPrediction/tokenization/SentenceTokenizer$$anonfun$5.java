/*
 * Rebuilds a token with every "~" in its text turned back into a space, keeping its index and
 * third flag while the last three fields take Token's create defaults.
 */
package ginger.wordPrediction.tokenization;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.Token$;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class SentenceTokenizer$$anonfun$5 extends AbstractFunction1 implements Serializable {
    public final Token apply(Token t) {
        return Token$.MODULE$.create(t.text().replace("~", " "), t.index(), t.isPunctuation(), Token$.MODULE$.create$default$4(), Token$.MODULE$.create$default$5(), Token$.MODULE$.create$default$6());
    }

    @Override
    public final Object apply(Object v1) {
        return apply((Token) v1);
    }
}
