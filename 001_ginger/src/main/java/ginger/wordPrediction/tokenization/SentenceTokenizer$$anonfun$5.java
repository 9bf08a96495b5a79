/*
 * Rebuilds a token with every '~' in its text turned back into a space, keeping its index and
 * punctuation flag.
 */
package ginger.wordPrediction.tokenization;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.Token$;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class SentenceTokenizer$$anonfun$5 extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object v1) {
        return apply((Token) v1);
    }

    /**
     * The last three arguments take Token.create's default values, not the token's own, so those
     * fields are not carried over.
     */
    public final Token apply(Token token) {
        return Token$.MODULE$.create(
                token.text().replace("~", " "),
                token.index(),
                token.isPunctuation(),
                Token$.MODULE$.create$default$4(),
                Token$.MODULE$.create$default$5(),
                Token$.MODULE$.create$default$6());
    }
}
