package ginger.wordPrediction.tokenization;

import ginger.support.CollectionBridge;
import ginger.support.TextUtils2;
import ginger.wordPrediction.spelling.IVocabulary;

import scala.cc;
import scala.collection.ao;
import scala.collection.ap;
import scala.collection.bd;
import scala.collection.bi;
import scala.collection.eu;
import scala.collection.ev;
import scala.e.u;

/**
 * Fixes the case of the trailing words of a sentence. Only the last largestNgramLength words
 * (largestNgramLength-1 when not completing) are changed; earlier words are left untouched.
 */
public class WordCaseNormalizer implements IWordCaseNormalizer {
    private final IVocabulary vocabulary;
    private final int largestNgramLength;


    public WordCaseNormalizer(IVocabulary vocabulary, int largestNgramLength) {
        this.vocabulary = vocabulary;
        this.largestNgramLength = largestNgramLength;
    }

    /**
     * The last word may still be incomplete, so its forms are checked as vocabulary prefixes
     * rather than whole words. Lowercase is tried first, then capitalized, and lowercase is used
     * when neither matches.
     */
    private String uncapitalizeLastWordIfNeeded(String word, boolean isAllCapsMode) {
        String s = word.toLowerCase();
        // A word that is already lowercase is returned unchanged.
        if (!(word == null ? s == null : word.equals(s))) {
            if (!vocabulary.isInVocabularyAsPrefix(word) || isAllCapsMode) {
                if (vocabulary.isInVocabularyAsPrefix(s))
                    word = s;
                else if (vocabulary.isInVocabularyAsPrefix(TextUtils2.instance.capitalizeLowercase(word)))
                    word = TextUtils2.instance.capitalizeLowercase(word);
                else
                    word = s;
            }
        }
        return word;
    }


    /**
     * A known word keeps its case unless all-caps mode is on. Otherwise the capitalized form is
     * used if it is in the vocabulary, else the lowercase form.
     */
    public String uncapitalizeWordIfNeeded(String word, boolean isAllCapsMode) {
        if (!vocabulary.isInVocabulary(word) || isAllCapsMode) {
            if (vocabulary.isInVocabulary(TextUtils2.instance.capitalizeLowercase(word)))
                word = TextUtils2.instance.capitalizeLowercase(word);
            else
                word = word.toLowerCase();
        }
        return word;
    }

    @Override
    public ap normalize(ap words, boolean isCompletionMode) {
        // An empty word list is returned as it is.
        if (!words.isEmpty()) {
            eu wordList = words.j_();
            eu lastWords;
            if (isCompletionMode)
                lastWords = (eu) wordList.b_(largestNgramLength);
            else
                lastWords = (eu) wordList.b_(largestNgramLength - 1);

            // All-caps mode needs at least two trailing words.
            int size = lastWords.size();
            boolean isAllCapsMode;
            if (size > 1 && lastWords.forall(new scala.e.g() {
                public boolean apply(String w) {
                    return TextUtils2.instance.isWhitespaceOnly((CharSequence) w);
                }

                @Override
                public Object apply(Object v1) {
                    return u.a(apply((String) v1));
                }
            }))
                isAllCapsMode = true;
            else
                isAllCapsMode = false;

            if (isCompletionMode) {
                if (words.size() == 1) {
                    // A single word being completed is just lowercased, without any vocabulary
                    // lookup.
                    words = (ap) scala.collection.d.g.a.a(cc.a.a((Object[]) new String[]{((String) words.f(0)).toLowerCase()}));
                } else {
                    bi leadingWords = wordList.e(largestNgramLength);
                    // Excludes the last word, which is handled separately by the prefix-based
                    // check.
                    size--;
                    eu normalized = (eu) ((eu) leadingWords.$plus$plus((ao) lastWords.d(size).map(new scala.e.g() {
                        public String apply(String wwi) {
                            return uncapitalizeWordIfNeeded(wwi, isAllCapsMode);
                        }

                        @Override
                        public Object apply(Object v1) {
                            return apply((String) v1);
                        }
                    }, ev.a.a()), ev.a.a())).b(uncapitalizeLastWordIfNeeded((String) lastWords.last(), isAllCapsMode), ev.a.a());
                    // The rebuilt list has the same length as the input: leading words + trailing
                    // words + last word.
                    words = CollectionBridge.instance.toOps((bd) normalized).a(words.length());
                }
            } else {
                // Here every trailing word is complete, so each one is checked as a whole word.
                eu normalized = (eu) wordList.e(largestNgramLength - 1).$plus$plus((ao) lastWords.map(new scala.e.g() {
                    public String apply(String w) {
                        return uncapitalizeWordIfNeeded(w, isAllCapsMode);
                    }

                    @Override
                    public Object apply(Object v1) {
                        return apply((String) v1);
                    }
                }, ev.a.a()), ev.a.a());
                words = CollectionBridge.instance.toOps((bd) normalized).a(words.length());
            }

        }
        return words;
    }
}
