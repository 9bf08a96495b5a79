/*
 * Combines several variation creators into one. For a prefix, it flat-maps each creator's
 * variations through a lazy view, in the order of the creators sequence, inside
 * TimedCache.instance.getOrCompute.
 */
package ginger.wordPrediction.spelling;

import ginger.text.TimedCache;
import ginger.wordPrediction.Token;

import scala.collection.IndexedSeq;
import scala.collection.Iterable;
import scala.collection.SeqView$;
import scala.runtime.AbstractFunction0;

public class MultiplePrefixVariationsCreator implements IPrefixVariationsCreator {
    public final IndexedSeq creators;

    public MultiplePrefixVariationsCreator(IndexedSeq creators) {
        this.creators = creators;
        IPrefixVariationsCreator$class.$init$(this);
    }

    @Override
    public Iterable getVariations(final Token prefix, final boolean isFirstInSentence) {
        return (Iterable) TimedCache.instance.getOrCompute("create variations",
            new AbstractFunction0() {
                @Override
                public Iterable apply() {
                    // Because the result is a view, the creators run when it is traversed, not
                    // here, and again on every traversal. Variations repeated across creators are
                    // not merged.
                    return (Iterable)creators.view().flatMap(
                        new VariationsFromCreator(prefix, isFirstInSentence),
                        SeqView$.MODULE$.canBuildFrom());
                }
            });
    }
}
