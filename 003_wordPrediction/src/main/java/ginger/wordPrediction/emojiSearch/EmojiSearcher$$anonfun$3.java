package ginger.wordPrediction.emojiSearch;

import scala.df;
import scala.dm;
import scala.dp;
import scala.e.g;

public final class EmojiSearcher$$anonfun$3 extends g implements df {
    public EmojiSearcher$$anonfun$3(EmojiSearcher outer) {}

    @Override
    public final Object apply(Object eas) {
        return apply((EmojiAndSimilarity) eas);
    }

    // sort key: highest similarity first, then most frequent
    public final dm apply(EmojiAndSimilarity eas) {
        return new dp(-eas.similarity(), -eas.emoji().frequency());
    }
}
