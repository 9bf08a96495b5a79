package ginger.wordPrediction.spelling;

import ginger.text.BufferDefaults;
import ginger.text.StringPredicates;

import scala.bw;
import scala.cc;
import scala.collection.ba;
import scala.collection.bj;
import scala.collection.c.bz;
import scala.collection.c.ca;
import scala.collection.c.ez;
import scala.collection.d.fb;
import scala.dm;
import scala.e.ab;
import scala.e.g;

/**
 * Builds candidate (first, second) word pairs to consider when a typed phrase may have been split
 * at the wrong place.
 */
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
     * Tries a quick fix first, then a commonly confused word, and only then a capitalized form,
     * which is used only if it is in the vocabulary.
     */
    private String capitalizeOrQuickFixOrCommonlyConfusedFixOrWordAsIs(String word) {
        bw maybeFix = quickFixes.getQuickFix(word);
        if (maybeFix.d())
            return (String) maybeFix.c();

        String maybeConfused = commonlyConfused.getCommonlyConfused(word);
        if (maybeConfused == null) {
            // Throws on an empty word, since charAt(0) is read before substring(1).
            String capitalizeOption = new fb().b(ab.a.f(cc.a.a(ez.a.a(cc.a.a(word), 0)))).d(word.substring(1)).toString();
            return vocabulary.isInVocabulary(capitalizeOption) ? capitalizeOption : word;
        }
        return maybeConfused;
    }

    private String trimSpaceNeighborOrWordAsIs(String word) {
        // A single character is kept whole so the trim never yields an empty word.
        if (word.length() == 1)
            return word;
        else if (spaceNeighbors.isSpaceNeighbor(word.charAt(0)))
            return word.substring(1);
        else
            return word;
    }

    @Override
    public ba create(String firstWord, final String secondWord) {

        // When the second word is entirely tertiary characters, no pairs are produced.
        if (StringPredicates.INSTANCE.isAllTertiary(secondWord)) {
            return BufferDefaults.INSTANCE.getEmptyBuffer();
        }

        final String firstCorrected = capitalizeOrQuickFixOrCommonlyConfusedFixOrWordAsIs(firstWord);

        bz optionsForFirst;
        // An in-vocabulary first word keeps itself as an option; an unknown word with no
        // correction gives no pairs at all.
        if (vocabulary.isInVocabulary(firstWord))
            optionsForFirst = (bz) cc.a.c().a(cc.a.a(new String[]{firstWord, firstCorrected}));
        else if (firstCorrected.equals(firstWord))
            return BufferDefaults.INSTANCE.getEmptyBuffer();
        else
            optionsForFirst = (bz) cc.a.c().a(cc.a.a(new String[]{firstCorrected}));

        // The second word's options can contain duplicates when the fixes leave it unchanged.
        final bz optionsForSecond = (bz) cc.a.c().a(cc.a.a(new String[]{secondWord, capitalizeOrQuickFixOrCommonlyConfusedFixOrWordAsIs(secondWord), trimSpaceNeighborOrWordAsIs(secondWord)}));

        // Pair every option for the first word with every option for the second word
        return (ba) optionsForFirst.view().flatMap(new g() {
            @Override
            public final Object apply(Object firstCorrectionOption) {
                return apply((String) firstCorrectionOption);
            }

            public final bz apply(final String firstCorrectionOption) {
                return (bz) optionsForSecond.map(new g() {
                    @Override
                    public final Object apply(Object secondCorrectionOption) {
                        return apply((String) secondCorrectionOption);
                    }

                    public final dm apply(String secondCorrectionOption) {
                        return new dm(firstCorrectionOption, secondCorrectionOption);
                    }
                }, ca.a.f());
            }
        }, bj.a.a());
    }

}
