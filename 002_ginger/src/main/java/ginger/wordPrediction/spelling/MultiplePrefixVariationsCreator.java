package ginger.wordPrediction.spelling;

import ginger.support.PerfTimer;
import ginger.wordPrediction.Token;

import scala.collection.ap;
import scala.collection.ba;

/**
 * Combines several variation creators into one, so callers get every creator's variations from a
 * single call.
 */
public class MultiplePrefixVariationsCreator implements IPrefixVariationsCreator {
    public final ap creators;

    public MultiplePrefixVariationsCreator(ap creators) {
        this.creators = creators;

        IPrefixVariationsCreator$class.$init$(this);

    }

    @Override
    public ba getVariations(final Token prefix, final boolean isFirstInSentence) {
        // The work runs inside a timer labelled "create variations", and the task's result is
        // handed back as this call's result.
        return (ba) PerfTimer.instance.timed("create variations", new PrefixVariationsTask(this, prefix, isFirstInSentence));
    }
}
