package ginger.wordPrediction.tokenization;

import ginger.text.CollectionBridge;
import ginger.text.StringPredicates;
import ginger.wordPrediction.spelling.IVocabulary;

import scala.cc;
import scala.collection.ao;
import scala.collection.ap;
import scala.collection.bd;
import scala.collection.d.g;
import scala.collection.ev;
import scala.collection.ew;

/**
 * For a given set of words, normalize the words, according to some given
 * assumptions, such as if we have an all-caps sequence.
 */
public class WordCaseNormalizer implements IWordCaseNormalizer  {

    private final IVocabulary vocabulary;
    private final int largestNgramLength;
    public WordCaseNormalizer(IVocabulary vocabulary, int largestNgramLength) {
        this.vocabulary = vocabulary;
        this.largestNgramLength = largestNgramLength;
    }


    /**
     * Decides the casing of the last word, using prefix lookups in the vocabulary.
     */
    private String uncapitalizeLastWordIfNeeded(String word, boolean isAllCaps) {
        // An already-lowercase word is returned at once, so it is never changed to title case.
        String wordLowerCased = word.toLowerCase();
        if(word.equals(wordLowerCased)) {
            return word;
        }

        // The casing as typed is kept only outside all-caps mode. After that the lowercase form is
        // tried, then title case.
        if(vocabulary.isInVocabularyAsPrefix(word) && !isAllCaps) {
            return word;
        }

        if(vocabulary.isInVocabularyAsPrefix(wordLowerCased)) {
            return wordLowerCased;
        }

        if(vocabulary.isInVocabularyAsPrefix(StringPredicates.INSTANCE.toTitleCase(word))) {
            return StringPredicates.INSTANCE.toTitleCase(word);
        }

        // Falls back to lowercase even when no form is found as a vocabulary prefix.
        return wordLowerCased;
    }

    /**
     * Returns the word cased properly, using lookups in the vocabulary.
     */
    public String uncapitalizeWordIfNeeded(String word, boolean isAllCapsMode ) {
        // In all-caps mode the typed form is skipped, so "NEW" becomes "New" if the vocabulary has
        // it, else "new".
        if(vocabulary.isInVocabulary(word) && !isAllCapsMode) {
            return word;
        }

        if(vocabulary.isInVocabulary(StringPredicates.INSTANCE.toTitleCase(word))) {
            return StringPredicates.INSTANCE.toTitleCase(word);
        }

        // Falls back to lowercase even if that form is not in the vocabulary.
        return word.toLowerCase();
    }

    @Override
    public ap normalize(ap words, boolean isAllCapsMode) {

        // An empty input is returned as the same instance, with no vocabulary lookups.
        if(words.isEmpty()) {
            return words;
        }

        ev sequence = words.j_();

        // The argument is one larger in all-caps mode, so that mode looks at a window one word
        // wider than the other mode.
        ev lastWords = (ev) sequence.b_(isAllCapsMode ? largestNgramLength : largestNgramLength - 1 );

        final int lastWordsSize = lastWords.size();
        // Only a window of two or more words, all of them all-caps, counts as an all-caps n-gram;
        // a single all-caps word never does.
        final boolean isAllCapsNgram = lastWordsSize > 1 && lastWords.forall(new scala.e.g() {
            @Override
            public Object apply(Object word) {
                return StringPredicates.INSTANCE.isAllCaps((CharSequence) word);
            }
        });

        if(isAllCapsMode) {

            //if we have only one word we need to return that word in a lower case.
            if (words.size() == 1) {
                return (ap) g.a.a(cc.a.a((Object[]) new String[]{((String) words.f(0)).toLowerCase()}));
            }

            // The word given to uncapitalizeLastWordIfNeeded is lastWords.last(), checked by
            // prefix lookups; the other mapped words use whole-word lookups.
            ev normalizedBuffer =  (ev) ( (ev) (
                    sequence.e(largestNgramLength)
                            .$plus$plus(
                                    (ao) lastWords.d(lastWordsSize - 1)
                                            .map(new scala.e.g() {

                                                @Override
                                                public Object apply(Object word) {
                                                    return uncapitalizeWordIfNeeded((String) word, isAllCapsNgram);
                                                }
                                            }, ew.a.a()),
                                    ew.a.a())))
                    .b(uncapitalizeLastWordIfNeeded((String) lastWords.last(), isAllCapsNgram), ew.a.a());

            return CollectionBridge.INSTANCE.wrap((bd) normalizedBuffer).takeSmallest(words.length());
        } else {
            // No word here goes through the prefix lookups; every word in lastWords uses
            // whole-word lookups, keeping its typed casing unless the window is all caps.
            ev normalizedBuffer = (ev) ((ev) (
                    sequence.e(largestNgramLength - 1))
                    .$plus$plus(
                            (ao) lastWords.map(new scala.e.g() {

                                @Override
                                public Object apply(Object word) {
                                    return uncapitalizeWordIfNeeded((String) word, isAllCapsNgram);
                                }
                            }, ew.a.a()),
                            ew.a.a()));
            return CollectionBridge.INSTANCE.wrap((bd) normalizedBuffer).takeSmallest(words.length());
        }
    }

}
