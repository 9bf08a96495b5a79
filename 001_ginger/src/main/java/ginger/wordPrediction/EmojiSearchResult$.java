/*
 * Singleton factory for EmojiSearchResult that can also be used as a one-argument function.
 */
package ginger.wordPrediction;

import java.util.List;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class EmojiSearchResult$ extends AbstractFunction1 implements Serializable {

    /**
     * The private constructor sets this during class initialization, so it is non-null once the
     * class has loaded.
     */
    public static EmojiSearchResult$ MODULE$ = null;

    static {
        new EmojiSearchResult$();
    }

    private EmojiSearchResult$() {
        MODULE$ = this;
    }

    @Override
    public final String toString() {
        return "EmojiSearchResult";
    }

    public EmojiSearchResult apply(List emojis) {
        return new EmojiSearchResult(emojis);
    }

    @Override
    public Object apply(Object emojis) {
        // Casts its argument, so anything but a java.util.List throws ClassCastException.
        return apply((List) emojis);
    }
}
