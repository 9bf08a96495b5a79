/*
 * Decides, for Hebrew only, whether a double-quote character stays inside the current token
 * instead of splitting it; for any other language or character the answer is false.
 */
package ginger.wordPrediction.tokenization;

import ginger.b.aa;
import ginger.wordPrediction.interfaces.FieldType;

import scala.Predef$;
import scala.collection.immutable.StringOps$;

public class HebrewQuotesDontSplit implements INonSplittingPunctuationDecider {
    public HebrewQuotesDontSplit(String lang) {
        this.lang = lang;
    }

    private final String lang;

    @Override
    public boolean isNonSplittingPunctuation(String unicode, String currentWord, String sentence, int indexInSentence, FieldType fieldType) {
        boolean result = true;

        if ("he".equals(lang) && "\"".equals(unicode)) {
            // A quote at the very end of the sentence is kept, since there is no following char to
            // check.
            if (indexInSentence != sentence.length() - 1) {
                char nextChar = StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(sentence), indexInSentence + 1);
                // A following space, or a following char that passes aa.a.a, makes the quote
                // split.
                if (nextChar == ' ' || aa.a.a(nextChar)) result = false;
            }
        } else result = false;

        return result;
    }
}
