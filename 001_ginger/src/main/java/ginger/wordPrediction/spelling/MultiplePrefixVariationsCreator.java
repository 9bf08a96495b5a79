package ginger.wordPrediction.spelling;

import ginger.text.TimedCache;
import ginger.wordPrediction.Token;

import scala.collection.ap;
import scala.collection.ba;
import scala.collection.ew;
import scala.e.a_2;

/**
 * Combines several creators, concatenating the variations each one produces for the same prefix.
 */
public class MultiplePrefixVariationsCreator implements IPrefixVariationsCreator {
    public final ap creators;

    public MultiplePrefixVariationsCreator(ap creators) {
        this.creators = creators;
        IPrefixVariationsCreator$class.$init$(this);
    }

    @Override
    public ba getVariations(final Token prefix, final boolean isFirstInSentence) {
        // Fixed cache key, shared by all instances of this class.
        return (ba) TimedCache.instance.getOrCompute("create variations",
            new a_2() {
                @Override
                public ba apply() {
                    return (ba)creators.j_().flatMap(
                        new VariationsFromCreator(prefix, isFirstInSentence),
                        ew.a.a());
                }
            });
    }
}
