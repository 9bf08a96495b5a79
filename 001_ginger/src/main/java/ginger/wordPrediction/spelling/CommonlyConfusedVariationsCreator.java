package ginger.wordPrediction.spelling;

import ginger.text.BufferDefaults;
import ginger.text.StringPredicates;
import ginger.wordPrediction.Token;

import scala.cc;
import scala.collection.ba;
import scala.collection.c.ez;
import scala.dw;
import scala.e.ab;

public class CommonlyConfusedVariationsCreator implements IPrefixVariationsCreator {
    private final ICommonlyConfused commonlyConfused;

    @Override
    public ba getVariations(final Token prefix, final boolean useCorrections) {
        // The lookup always uses the lowercased text, so the mapping is case-insensitive; a null
        // result means no confusable word and yields an empty buffer.
        final String commonlyConfusedWord = commonlyConfused.getCommonlyConfused(prefix.text().toLowerCase());
        if (commonlyConfusedWord == null)
            return BufferDefaults.INSTANCE.getEmptyBuffer();
        // Only the first character of the original text decides capitalization; an empty prefix
        // text would fail at index 0 before reaching this check.
        final boolean prefixBeginsWithCapital = ab.a.d(cc.a.a(ez.a.a(cc.a.a(prefix.text()), 0)));
        final String prefixForLookup = prefixBeginsWithCapital ?
                StringPredicates.INSTANCE.capitalizeFirst(commonlyConfusedWord) :
                commonlyConfusedWord;
        // Exactly one variation is returned, with similarity 1.0, so the confused word ranks as a
        // full-weight prefix.
        return (ba) dw.a.a().a(
                cc.a.a((Object[]) new PrefixVariation[]{
                        new PrefixVariation(prefixForLookup, 1.0)}));
    }

    public CommonlyConfusedVariationsCreator(final ICommonlyConfused commonlyConfused) {
        this.commonlyConfused = commonlyConfused;
        IPrefixVariationsCreator$class.$init$(this);
    }
}
