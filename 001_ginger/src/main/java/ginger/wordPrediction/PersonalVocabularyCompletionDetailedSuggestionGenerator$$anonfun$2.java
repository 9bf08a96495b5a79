/*
 * Converts one personal-vocabulary completion into a DetailedSuggestion. The suggestion is marked
 * as a correction when the candidate equals the typed word, and as a completion otherwise.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.spelling.ReplacementType$;
import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.Enumeration.Value;

public final
class PersonalVocabularyCompletionDetailedSuggestionGenerator$$anonfun$2 extends AbstractFunction1 implements Serializable
{
    public final DetailedSuggestion apply(WordWithFrequency wordWithFrequency)
    {
        CharSequence word = wordWithFrequency.word();
        int frequency = wordWithFrequency.frequency();
        CharSequence word1 = wordWithFrequency.word();
        // Null-aware equality against the typed word, decided by the candidate's own equals. For
        // typed "the", the candidate "the" becomes Correction and "there" becomes Completion.
        Object replacementType = (word1 == null ? this.wordToComplete$1 == null : word1.equals(this.wordToComplete$1)) ? ReplacementType$.MODULE$.Correction() : ReplacementType$.MODULE$.Completion();
        boolean quickFix = DetailedSuggestion$.MODULE$.$lessinit$greater$default$4();
        // The personal-vocabulary flag is the only flag set explicitly. The other flags take the
        // DetailedSuggestion constructor defaults.
        boolean fromPersonalVocab = true;
        boolean autoReplace = DetailedSuggestion$.MODULE$.$lessinit$greater$default$6();
        boolean isProtected = DetailedSuggestion$.MODULE$.$lessinit$greater$default$7();
        boolean isUserTextFallback = DetailedSuggestion$.MODULE$.$lessinit$greater$default$9();
        boolean isEmoji = DetailedSuggestion$.MODULE$.$lessinit$greater$default$10();
        // The second argument is fixed at 1 for every suggestion built here. The stored frequency
        // goes in the third position.
        return new DetailedSuggestion(word, 1, frequency, quickFix, fromPersonalVocab, autoReplace, isProtected, (Value) replacementType, isUserTextFallback, isEmoji);
    }

    @Override
    public final Object apply(Object o)
    {
        return apply((WordWithFrequency) o);
    }

    public PersonalVocabularyCompletionDetailedSuggestionGenerator$$anonfun$2(PersonalVocabularyCompletionDetailedSuggestionGenerator $outer, String wordToComplete$1)
    {
        this.wordToComplete$1 = wordToComplete$1;
    }

    private final String wordToComplete$1;
}
