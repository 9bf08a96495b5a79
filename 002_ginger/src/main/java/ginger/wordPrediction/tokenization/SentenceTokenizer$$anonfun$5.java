package ginger.wordPrediction.tokenization;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.Token$;

import scala.dd;
import scala.e.g;

/**
 * Reverses the "~" substitution, turning "~" back into spaces. Only text, index and the
 * punctuation flag are carried over; the other fields take their defaults.
 */
public final class SentenceTokenizer$$anonfun$5 extends g implements dd {
    public final Token apply(Token t) {
        return Token$.MODULE$.create(t.text().replace("~", " "), t.index(), t.isPunctuation(), Token$.MODULE$.create$default$4(), Token$.MODULE$.create$default$5(), Token$.MODULE$.create$default$6());
    }

    @Override
    public final Object apply(Object v1) {
        return apply((Token) v1);
    }
}
