/*
 * Keeps a period attached when the word plus the period is known to the vocabulary. If no space
 * follows the period anywhere later in the sentence, the word may still be incomplete, so a prefix
 * lookup is used; otherwise a whole-entry lookup. Each lookup is tried with the word as written
 * and with changeCase applied.
 */
package ginger.wordPrediction.tokenization;

import ginger.b.aa;
import ginger.wordPrediction.interfaces.FieldType;
import ginger.wordPrediction.spelling.IVocabulary;

import scala.collection.mutable.StringBuilder;
import scala.runtime.BoxesRunTime;

public class PeriodThatIsOfPartOfTheWordDoesntSplit implements INonSplittingPunctuationDecider {
    private final IVocabulary vocabulary;

    public PeriodThatIsOfPartOfTheWordDoesntSplit(IVocabulary vocabulary) {
        this.vocabulary = vocabulary;
    }

    public String changeCase(String wordWithPeriod) {
        return aa.a.f(wordWithPeriod) ? wordWithPeriod.toLowerCase() : aa.a.g(wordWithPeriod);
    }

    @Override
    public boolean isNonSplittingPunctuation(String string, String currentWord, String sentence, int indexInSentence, FieldType fieldType) {
        boolean result = false;

        if (".".equals(string)) {
            // indexOf starts at the period and searches the rest of the sentence, not just the
            // next char; e.g. 'Mr.' typed at the very end has no space after it and is checked as
            // a prefix.
            boolean noSpaceAfter = sentence.indexOf(' ', indexInSentence) == -1;
            String candidate = new StringBuilder().append(currentWord).append(BoxesRunTime.boxToCharacter('.')).toString();

            if (noSpaceAfter) {
                if (vocabulary.isInVocabularyAsPrefix(candidate) || vocabulary.isInVocabularyAsPrefix(changeCase(candidate))) {
                    result = true;
                }
            } else {
                if (vocabulary.isInVocabulary(candidate) || vocabulary.isInVocabulary(changeCase(candidate))) {
                    result = true;
                }
            }
        }

        return result;
    }
}
