/*
 * Looks up a single alternative word for the typed prefix in a commonly-confused table and offers
 * it as one prefix variation with similarity 1.0. The table is queried with the lowercased prefix
 * text, and a null answer produces an empty buffer. Otherwise the first letter's case is copied
 * onto the replacement. The useCorrections flag is not read.
 */
package ginger.wordPrediction.spelling;

import ginger.text.BufferDefaults;
import ginger.text.StringPredicates;
import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.Iterable;
import scala.collection.immutable.StringOps$;
import scala.package$;
import scala.runtime.RichChar$;

public class CommonlyConfusedVariationsCreator implements IPrefixVariationsCreator {
    private final ICommonlyConfused commonlyConfused;

    @Override
    public Iterable getVariations(final Token prefix, final boolean useCorrections) {
        final String commonlyConfusedWord = commonlyConfused.getCommonlyConfused(prefix.text().toLowerCase());
        if (commonlyConfusedWord == null)
            return BufferDefaults.INSTANCE.getEmptyBuffer();
        // Only the first character of the original, not lowercased, text is tested; for example,
        // if the lookup returned "there" for "Their", the variation becomes "There".
        final boolean prefixBeginsWithCapital = RichChar$.MODULE$.isUpper$extension(Predef$.MODULE$.charWrapper(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(prefix.text()), 0)));
        final String prefixForLookup = prefixBeginsWithCapital ?
                StringPredicates.INSTANCE.capitalizeFirst(commonlyConfusedWord) :
                commonlyConfusedWord;
        // The result is a one-element Seq, so this creator contributes at most one variation per
        // call.
        return (Iterable) package$.MODULE$.Seq().apply(
                Predef$.MODULE$.wrapRefArray((Object[]) new PrefixVariation[]{
                        new PrefixVariation(prefixForLookup, 1.0)}));
    }

    public CommonlyConfusedVariationsCreator(final ICommonlyConfused commonlyConfused) {
        this.commonlyConfused = commonlyConfused;
        IPrefixVariationsCreator$class.$init$(this);
    }
}
