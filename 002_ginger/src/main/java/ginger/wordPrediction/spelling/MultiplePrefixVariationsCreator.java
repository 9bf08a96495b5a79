/*
 * Composite IPrefixVariationsCreator that combines the variations of every creator in its
 * sequence. getVariations wraps the work in a PrefixVariationsTask and runs it under PerfTimer
 * with the label "create variations".
 */
package ginger.wordPrediction.spelling;

import ginger.support.PerfTimer;
import ginger.wordPrediction.Token;

import scala.collection.IndexedSeq;
import scala.collection.Iterable;

public class MultiplePrefixVariationsCreator implements IPrefixVariationsCreator {
    public final IndexedSeq creators;

    public MultiplePrefixVariationsCreator(IndexedSeq creators) {
        this.creators = creators;

        IPrefixVariationsCreator$class.$init$(this);

    }

    @Override
    public Iterable getVariations(final Token prefix, final boolean isFirstInSentence) {
        return (Iterable) PerfTimer.instance.timed("create variations", new PrefixVariationsTask(this, prefix, isFirstInSentence));
    }
}
