package ginger.wordPrediction.emojiSearch;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class EmojiSearcher$$anonfun$2 extends g implements df {
    public EmojiSearcher$$anonfun$2(EmojiSearcher outer) {}

    @Override
    public final Object apply(Object eas) {
        return u.a(apply((EmojiAndSimilarity) eas));
    }

    public final boolean apply(EmojiAndSimilarity eas) {
        // A zero score counts as no match and the entry is dropped.
        return eas.similarity() > 0;
    }
}
