/*
 * Adjusts the letter case of a sentence's trailing words against a vocabulary. normalize builds
 * lastWords from the word view with a count of largestNgramLength in completion mode, or one less
 * otherwise. Each of those words is lowercased or given its capitalizeLowercase form when the
 * vocabulary does not know it as written. In completion mode the final word is matched as a
 * vocabulary prefix because it may still be unfinished. The rebuilt view is handed to
 * CollectionBridge together with the original word count.
 */
package ginger.wordPrediction.tokenization;

import ginger.support.CollectionBridge;
import ginger.support.TextUtils2;
import ginger.wordPrediction.spelling.IVocabulary;

import scala.Predef$;
import scala.collection.GenTraversableOnce;
import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.collection.IterableView;
import scala.collection.eu;
import scala.collection.SeqView;
import scala.runtime.BoxesRunTime;

public class WordCaseNormalizer implements IWordCaseNormalizer {
    private final IVocabulary vocabulary;
    private final int largestNgramLength;


    public WordCaseNormalizer(IVocabulary vocabulary, int largestNgramLength) {
        this.vocabulary = vocabulary;
        this.largestNgramLength = largestNgramLength;
    }

    /**
     * An already-lowercase word is returned unchanged. Otherwise a word the vocabulary knows as a
     * prefix is kept, unless all-caps mode is on. Failing that, the lowercase form is preferred if
     * it is a known prefix, then the capitalizeLowercase form, and lowercase is the final
     * fallback.
     */
    private String uncapitalizeLastWordIfNeeded(String word, boolean isAllCapsMode) {
        String s = word.toLowerCase();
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
     * A word found in the vocabulary is kept unless all-caps mode is on. If the vocabulary lacks
     * both "THE" and its capitalizeLowercase form, "THE" becomes "the".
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
    public IndexedSeq normalize(IndexedSeq words, boolean isCompletionMode) {
        // An empty word list is returned as given, with no vocabulary lookups.
        if (!words.isEmpty()) {
            eu wordList = words.view();
            eu lastWords;
            // With largestNgramLength 3, completion mode passes 3 and the other mode passes 2, so
            // completion includes one extra word for the unfinished last word.
            if (isCompletionMode)
                lastWords = (eu) wordList.b_(largestNgramLength);
            else
                lastWords = (eu) wordList.b_(largestNgramLength - 1);

            int size = lastWords.size();
            boolean isAllCapsMode;
            // All-caps mode is set only when lastWords has more than one word and every one of
            // them is whitespace-only per TextUtils2. In that mode, words the vocabulary already
            // knows are still re-cased.
            if (size > 1 && lastWords.forall(new scala.runtime.AbstractFunction1() {
                public boolean apply(String w) {
                    return TextUtils2.instance.isWhitespaceOnly((CharSequence) w);
                }

                @Override
                public Object apply(Object v1) {
                    return BoxesRunTime.boxToBoolean(apply((String) v1));
                }
            }))
                isAllCapsMode = true;
            else
                isAllCapsMode = false;

            if (isCompletionMode) {
                // A single-word completion is simply lowercased, without consulting the
                // vocabulary.
                if (words.size() == 1) {
                    words = (IndexedSeq) scala.collection.mutable.ArrayBuffer$.MODULE$.apply(Predef$.MODULE$.wrapRefArray((Object[]) new String[]{((String) words.apply(0)).toLowerCase()}));
                } else {
                    IterableView leadingWords = wordList.e(largestNgramLength);
                    // size drops by one before being passed to d, because the last element of
                    // lastWords is appended separately through uncapitalizeLastWordIfNeeded with
                    // prefix lookups.
                    size--;
                    eu normalized = (eu) ((eu) leadingWords.$plus$plus((GenTraversableOnce) lastWords.d(size).map(new scala.runtime.AbstractFunction1() {
                        public String apply(String wwi) {
                            return uncapitalizeWordIfNeeded(wwi, isAllCapsMode);
                        }

                        @Override
                        public Object apply(Object v1) {
                            return apply((String) v1);
                        }
                    }, SeqView.a.a()), SeqView.a.a())).b(uncapitalizeLastWordIfNeeded((String) lastWords.last(), isAllCapsMode), SeqView.a.a());
                    words = CollectionBridge.instance.toOps((IterableLike) normalized).a(words.length());
                }
            } else {
                // Outside completion mode, which SentenceTokenizer uses when the sentence ends
                // with a space, every word in lastWords is checked as a whole word.
                eu normalized = (eu) wordList.e(largestNgramLength - 1).$plus$plus((GenTraversableOnce) lastWords.map(new scala.runtime.AbstractFunction1() {
                    public String apply(String w) {
                        return uncapitalizeWordIfNeeded(w, isAllCapsMode);
                    }

                    @Override
                    public Object apply(Object v1) {
                        return apply((String) v1);
                    }
                }, SeqView.a.a()), SeqView.a.a());
                words = CollectionBridge.instance.toOps((IterableLike) normalized).a(words.length());
            }

        }
        return words;
    }
}
