/*
 * Produces candidate (first, second) spelling pairs for a word split by offering a few
 * alternatives for each part and pairing them all. The first word is corrected by quick fix,
 * commonly-confused replacement or capitalization, and the original is also kept if the vocabulary
 * knows it. An unknown first word that no correction changes ends the attempt with an empty
 * buffer. The second word gets its original form, its corrected form and a form with a leading
 * space-neighbor character removed. The pairs come back as a lazy view over the cross product.
 */
package ginger.wordPrediction.spelling;

import ginger.text.BufferDefaults;
import ginger.text.StringPredicates;

import scala.Option;
import scala.Predef$;
import scala.collection.Iterable;
import scala.collection.IterableView$;
import scala.collection.immutable.Set;
import scala.collection.immutable.Set$;
import scala.collection.immutable.StringOps$;
import scala.collection.mutable.StringBuilder;
import scala.Tuple2;
import scala.runtime.RichChar$;
import scala.runtime.AbstractFunction1;

public class WordOptionsForSplitCreator implements IWordOptionsForSplitCreator {

    private final IQuickFixes quickFixes;
    private final ICommonlyConfused commonlyConfused;
    private final ISpaceNeighbors spaceNeighbors;
    private final IVocabulary vocabulary;

    public WordOptionsForSplitCreator(IQuickFixes quickFixes, ICommonlyConfused commonlyConfused, ISpaceNeighbors spaceNeighbors, IVocabulary vocabulary) {
        this.quickFixes = quickFixes;
        this.commonlyConfused = commonlyConfused;
        this.spaceNeighbors = spaceNeighbors;
        this.vocabulary = vocabulary;
    }

    /**
     * Preference order: a quick fix wins; otherwise a non-null commonly-confused replacement;
     * otherwise the form with the first character upper-cased, but only if the vocabulary contains
     * it. For example, "paris" becomes "Paris" only when "Paris" is in vocabulary. The word must
     * be non-empty because index 0 is read.
     */
    private String capitalizeOrQuickFixOrCommonlyConfusedFixOrWordAsIs(String word) {
        Option maybeFix = quickFixes.getQuickFix(word);
        if (maybeFix.nonEmpty())
            return (String) maybeFix.get();

        String maybeConfused = commonlyConfused.getCommonlyConfused(word);
        if (maybeConfused == null) {
            String capitalizeOption = new StringBuilder().$plus$eq(RichChar$.MODULE$.toUpper$extension(Predef$.MODULE$.charWrapper(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(word), 0)))).append(word.substring(1)).toString();
            return vocabulary.isInVocabulary(capitalizeOption) ? capitalizeOption : word;
        }
        return maybeConfused;
    }

    /**
     * One-character words are returned whole, so trimming never yields an empty string. Longer
     * words lose their first character only when spaceNeighbors flags it.
     */
    private String trimSpaceNeighborOrWordAsIs(String word) {
        if (word.length() == 1)
            return word;
        else if (spaceNeighbors.isSpaceNeighbor(word.charAt(0)))
            return word.substring(1);
        else
            return word;
    }

    @Override
    public Iterable create(String firstWord, final String secondWord) {

        // Second words that StringPredicates classes as all tertiary produce no pairs at all.
        if (StringPredicates.INSTANCE.isAllTertiary(secondWord)) {
            return BufferDefaults.INSTANCE.getEmptyBuffer();
        }

        final String firstCorrected = capitalizeOrQuickFixOrCommonlyConfusedFixOrWordAsIs(firstWord);

        Set optionsForFirst;
        // A known first word keeps both spellings; the Set collapses them into one when the
        // correction equals the word.
        if (vocabulary.isInVocabulary(firstWord))
            optionsForFirst = (Set) Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapRefArray(new String[]{firstWord, firstCorrected}));
        else if (firstCorrected.equals(firstWord))
            return BufferDefaults.INSTANCE.getEmptyBuffer();
        else
            optionsForFirst = (Set) Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapRefArray(new String[]{firstCorrected}));

        // Duplicates collapse in the Set, so this holds one to three options; for example, with no
        // fix and no trim it is just {secondWord}.
        final Set optionsForSecond = (Set) Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapRefArray(new String[]{secondWord, capitalizeOrQuickFixOrCommonlyConfusedFixOrWordAsIs(secondWord), trimSpaceNeighborOrWordAsIs(secondWord)}));

        // Pair every option for the first word with every option for the second word
        return (Iterable) optionsForFirst.view().flatMap(new AbstractFunction1() {
            @Override
            public final Object apply(Object firstCorrectionOption) {
                return apply((String) firstCorrectionOption);
            }

            // For one first option, pairs it with each second option. Because the outer flatMap
            // runs on a view, pairs are built only as the result is iterated. For example, {form,
            // from} × {the, The} gives four pairs.
            public final Set apply(final String firstCorrectionOption) {
                return (Set) optionsForSecond.map(new AbstractFunction1() {
                    @Override
                    public final Object apply(Object secondCorrectionOption) {
                        return apply((String) secondCorrectionOption);
                    }

                    public final Tuple2 apply(String secondCorrectionOption) {
                        return new Tuple2(firstCorrectionOption, secondCorrectionOption);
                    }
                }, Set$.MODULE$.canBuildFrom());
            }
        }, IterableView$.MODULE$.canBuildFrom());
    }

}
