/*
 * Normalizes the casing of the trailing words of a token sequence by looking them up in a
 * vocabulary. normalize leaves the words before a trailing window unchanged and recases each word
 * in the window with whole-word lookups in uncapitalizeWordIfNeeded. In all-caps mode, the final
 * word instead goes through uncapitalizeLastWordIfNeeded, which matches vocabulary prefixes. The
 * window length comes from largestNgramLength. A window of two or more all-caps words makes both
 * lookup methods ignore the word's own casing.
 */
package ginger.wordPrediction.tokenization;

import ginger.text.CollectionBridge;
import ginger.text.StringPredicates;
import ginger.wordPrediction.spelling.IVocabulary;

import scala.Predef$;
import scala.collection.GenTraversableOnce;
import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.collection.mutable.ArrayBuffer$;
import scala.collection.SeqView;
import scala.collection.SeqView$;

/**
 * For a given set of words, normalize the words, according to some given
 * assumptions, such as if we have an all-caps sequence.
 */
public class WordCaseNormalizer implements IWordCaseNormalizer  {

    private final IVocabulary vocabulary;
    /**
     * Window size: largestNgramLength words in all-caps mode, one fewer otherwise.
     */
    private final int largestNgramLength;
    public WordCaseNormalizer(IVocabulary vocabulary, int largestNgramLength) {
        this.vocabulary = vocabulary;
        this.largestNgramLength = largestNgramLength;
    }


    /**
     * Decides the casing of the last word, using prefix lookups in the vocabulary.
     */
    private String uncapitalizeLastWordIfNeeded(String word, boolean isAllCaps) {
        String wordLowerCased = word.toLowerCase();
        // An already lowercase word needs no lookups and is returned unchanged.
        if(word.equals(wordLowerCased)) {
            return word;
        }

        // Lookups go in this order: exact casing (skipped when the window is all caps), then
        // lowercase, then title case, and lowercase if none match. For example, "NEW" in an
        // all-caps window skips the first check and becomes "new" if "new" starts a vocabulary
        // word.
        if(vocabulary.isInVocabularyAsPrefix(word) && !isAllCaps) {
            return word;
        }

        if(vocabulary.isInVocabularyAsPrefix(wordLowerCased)) {
            return wordLowerCased;
        }

        if(vocabulary.isInVocabularyAsPrefix(StringPredicates.INSTANCE.toTitleCase(word))) {
            return StringPredicates.INSTANCE.toTitleCase(word);
        }

        return wordLowerCased;
    }

    /**
     * Returns the word cased properly, using lookups in the vocabulary.
     */
    public String uncapitalizeWordIfNeeded(String word, boolean isAllCapsMode ) {
        // Same order as the prefix version but with whole-word lookups: exact casing unless
        // all-caps, then title case, else lowercase.
        if(vocabulary.isInVocabulary(word) && !isAllCapsMode) {
            return word;
        }

        if(vocabulary.isInVocabulary(StringPredicates.INSTANCE.toTitleCase(word))) {
            return StringPredicates.INSTANCE.toTitleCase(word);
        }

        return word.toLowerCase();
    }

    @Override
    public IndexedSeq normalize(IndexedSeq words, boolean isAllCapsMode) {

        // An empty input is returned as the same sequence.
        if(words.isEmpty()) {
            return words;
        }

        SeqView sequence = words.view();

        // If there are fewer words than the window size, takeRight yields the whole sequence.
        SeqView lastWords = (SeqView) sequence.takeRight(isAllCapsMode ? largestNgramLength : largestNgramLength - 1 );

        final int lastWordsSize = lastWords.size();
        // A single-word window never counts as an all-caps n-gram, so the lookup methods keep
        // checking the word's exact casing.
        final boolean isAllCapsNgram = lastWordsSize > 1 && lastWords.forall(new scala.runtime.AbstractFunction1() {
            @Override
            public Object apply(Object word) {
                return StringPredicates.INSTANCE.isAllCaps((CharSequence) word);
            }
        });

        if(isAllCapsMode) {

            //if we have only one word we need to return that word in a lower case.
            if (words.size() == 1) {
                // A lone word in all-caps mode is lowercased without consulting the vocabulary.
                return (IndexedSeq) ArrayBuffer$.MODULE$.apply(Predef$.MODULE$.wrapRefArray((Object[]) new String[]{((String) words.apply(0)).toLowerCase()}));
            }

            // With largestNgramLength 3 and words [A,B,C,D,E], the window is [C,D,E]. A and B are
            // kept, C and D get whole-word lookups, and E gets the prefix lookup before being
            // appended last.
            SeqView normalizedBuffer =  (SeqView) ( (SeqView) (
                    sequence.dropRight(largestNgramLength)
                            .$plus$plus(
                                    (GenTraversableOnce) lastWords.take(lastWordsSize - 1)
                                            .map(new scala.runtime.AbstractFunction1() {

                                                @Override
                                                public Object apply(Object word) {
                                                    return uncapitalizeWordIfNeeded((String) word, isAllCapsNgram);
                                                }
                                            }, SeqView$.MODULE$.canBuildFrom()),
                                    SeqView$.MODULE$.canBuildFrom())))
                    .$colon$plus(uncapitalizeLastWordIfNeeded((String) lastWords.last(), isAllCapsNgram), SeqView$.MODULE$.canBuildFrom());

            return CollectionBridge.INSTANCE.wrap((IterableLike) normalizedBuffer).takeSmallest(words.length());
        } else {
            // Here the window is one word shorter and every word in it gets whole-word lookups.
            // With largestNgramLength 3 and [A,B,C,D], only C and D are recased. With
            // largestNgramLength 1, the window is empty and nothing changes.
            SeqView normalizedBuffer = (SeqView) (
                    sequence.dropRight(largestNgramLength - 1))
                    .$plus$plus(
                            (GenTraversableOnce) lastWords.map(new scala.runtime.AbstractFunction1() {

                                @Override
                                public Object apply(Object word) {
                                    return uncapitalizeWordIfNeeded((String) word, isAllCapsNgram);
                                }
                            }, SeqView$.MODULE$.canBuildFrom()),
                            SeqView$.MODULE$.canBuildFrom());
            return CollectionBridge.INSTANCE.wrap((IterableLike) normalizedBuffer).takeSmallest(words.length());
        }
    }

}
