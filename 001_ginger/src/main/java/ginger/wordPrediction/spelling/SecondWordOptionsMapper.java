package ginger.wordPrediction.spelling;

import scala.collection.c.bz;
import scala.collection.c.ca;
import scala.dd;
import scala.e.g;

/**
 * For one first-part option, builds the combinations with each second-part option.
 */
public final class SecondWordOptionsMapper extends g implements dd {
    private final bz additionalCharsOptions$1;

    public SecondWordOptionsMapper(WordOptionsForSplitCreator $outer, bz additionalCharsOptions) {
        super();
        this.additionalCharsOptions$1 = additionalCharsOptions;
    }

    @Override
    public final Object apply(Object v1) {
        return apply((String) v1);
    }

    public final bz apply(String wordToSplitRef) {
        // The output has one entry per second-part option, duplicates included.
        return (bz) this.additionalCharsOptions$1.map(new SplitWordsCombiner(this, wordToSplitRef), ca.a.f());
    }
}
