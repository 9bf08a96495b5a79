/*
 * Singleton factory for EmojiSearchQuery: the static block creates the one instance, which
 * registers itself in MODULE$. apply wraps a term sequence; the untyped form casts its argument to
 * Seq.
 */
package ginger.wordPrediction.emojiSearch;

import scala.collection.Seq;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class EmojiSearchQuery$ extends AbstractFunction1 implements Serializable {
    public static EmojiSearchQuery$ MODULE$;

    static {
        new EmojiSearchQuery$();
    }

    private EmojiSearchQuery$() {
        MODULE$ = this;
    }



    public final String toString() {
        return "EmojiSearchQuery";
    }

    public EmojiSearchQuery apply(Seq terms) {
        return new EmojiSearchQuery(terms);
    }

    @Override
    public Object apply(Object v1) {
        return apply((Seq) v1);
    }


}
