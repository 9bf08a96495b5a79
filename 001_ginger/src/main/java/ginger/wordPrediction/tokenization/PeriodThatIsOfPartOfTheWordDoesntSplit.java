/*
 * Decides that a period belongs to the word before it when the word plus the period is in the
 * vocabulary, checked in its own case and in a flipped case. Punctuation other than "." is never
 * treated as non-splitting.
 */
package ginger.wordPrediction.tokenization;

import ginger.text.StringPredicates;
import ginger.wordPrediction.interfaces.FieldType;
import ginger.wordPrediction.spelling.IVocabulary;

import scala.collection.mutable.StringBuilder;
import scala.runtime.BoxesRunTime;

public class PeriodThatIsOfPartOfTheWordDoesntSplit implements INonSplittingPunctuationDecider {
    private final IVocabulary vocabulary;

    public PeriodThatIsOfPartOfTheWordDoesntSplit(IVocabulary vocabulary) {
        this.vocabulary = vocabulary;
    }

    /**
     * Flips case for the second lookup: text starting with an upper-case letter becomes all lower
     * case ("Mr." becomes "mr."); any other text goes through StringPredicates.toTitleCase.
     */
    public String changeCase(String old) {
        if (StringPredicates.INSTANCE.startsWithUpper(old)) {
            return old.toLowerCase();
        } else {
            return StringPredicates.INSTANCE.toTitleCase(old);
        }

    }


    @Override
    public boolean isNonSplittingPunctuation(String punctuation, String currentWord, String sentence, int indexInSentence, FieldType fieldType) {
        if (punctuation != null && punctuation.equals(".")) {
            // no space after the period: the word may still be typed, so a prefix match is enough
            boolean noSpaceAfterPeriod = sentence.indexOf(' ', indexInSentence) == -1;
            String wordWithPeriod = new StringBuilder()
                    .append(currentWord)
                    .append(BoxesRunTime.boxToCharacter('.'))
                    .toString();
            boolean inVocabulary;
            if (noSpaceAfterPeriod) {
                inVocabulary = vocabulary.isInVocabularyAsPrefix(wordWithPeriod) || vocabulary.isInVocabularyAsPrefix(changeCase(wordWithPeriod));
            } else {
                inVocabulary = (vocabulary.isInVocabulary(wordWithPeriod) || vocabulary.isInVocabulary(changeCase(wordWithPeriod)));
            }
            return inVocabulary;
        } else {
            return false;
        }
    }
}
