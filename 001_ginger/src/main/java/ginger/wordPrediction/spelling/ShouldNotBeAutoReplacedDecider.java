package ginger.wordPrediction.spelling;

import ginger.text.StringPredicates;
import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.runtime.RichChar$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class ShouldNotBeAutoReplacedDecider implements IShouldNotBeAutoReplacedDecider {
    private final IVocabulary vocabulary;
    private final ICommonlyConfused commonlyConfused;
    private final IAutoReplaceExcludedWords autoReplaceExcludedWords;

    public ShouldNotBeAutoReplacedDecider(IVocabulary vocabulary,
                                          ICommonlyConfused commonlyConfused,
                                          IAutoReplaceExcludedWords autoReplaceExcludedWords) {
        this.vocabulary = vocabulary;
        this.commonlyConfused = commonlyConfused;
        this.autoReplaceExcludedWords = autoReplaceExcludedWords;
    }

    @Override
    public boolean shouldNotBeAR(Token token) {
        // Matched against the lowercased original text; the tail check below uses the text as it
        // is.
        if (this.autoReplaceExcludedWords.isAutoReplaceExcludedWord(token.originalText().toLowerCase())) {
            return true;
        }
        // Any digit in the token excludes it from auto-replacing.
        if (StringPredicates.INSTANCE.anyMatch(token.text(), new AbstractFunction1() {
            @Override
            public Object apply(Object o) {
                return BoxesRunTime.boxToBoolean(RichChar$.MODULE$.isDigit$extension(Predef$.MODULE$.charWrapper(BoxesRunTime.unboxToChar(o))));
            }
        }))
            // Filter out digits
            return true;
        // Tokens without any letter are not auto-replaced
        if (StringPredicates.INSTANCE.anyMatch(token.text(), new AbstractFunction1() {
            @Override
            public Object apply(Object o) {
                return BoxesRunTime.boxToBoolean(Character.isLetter(BoxesRunTime.unboxToChar(o)));
            }
        })) {
            // Only tokens with a letter reach here; a commonly confused one may still be
            // replaced.
            String cleanupCommonlyConfused = this.commonlyConfused.getCommonlyConfused(token.text());
            if (!(cleanupCommonlyConfused == null))
                // Commonly confused words may be replaced
                return false;
            // If token appears as a word in vocabulary, we don't auto-correct it
            if (this.vocabulary.isInVocabulary(token.text()))
                return true;
            if (this.vocabulary.isInVocabulary(token.originalText()))
                return true;
            String tokenLower = token.text().toLowerCase();
            if (this.vocabulary.isInVocabulary(tokenLower))
                return true;
            // Strip trailing repeated letters
            int start = token.text().length() - 1;
            while (start > 0 && token.text().charAt(start) == token.text().charAt(start - 1)) {
                start--;
            }
            // All letters are the same
            if (start == 0 && token.originalText().length() > 1)
                return true;
            // No trailing repeat was found, so the token is replaceable.
            if (start == token.text().length() - 1)
                return false;
            String tail = token.text().substring(0, start + 1);

            if (this.autoReplaceExcludedWords.isAutoReplaceExcludedWord(tail))
                return true;

            // The user seems to be continuing a word that exists in the vocabulary as prefix
            if (this.vocabulary.isInVocabularyAsPrefix(token.text()))
                return false;

            return this.vocabulary.isInVocabulary(tail);
        } else {
            return true;
        }
    }
}
