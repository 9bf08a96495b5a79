/*
 * A Scala one-argument function that turns a personal vocabulary entry into a DetailedSuggestion
 * of replacement type Completion, carrying the entry's word and real frequency. Most flags come
 * from the DetailedSuggestion companion's default-argument accessors and so follow its defaults;
 * only the fix flag is forced to true.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;
import ginger.wordPrediction.spelling.ReplacementType$;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.Enumeration.Value;

public final class EmailPredictionsGenerator$$anonfun$3 extends AbstractFunction1 implements Serializable {
    public EmailPredictionsGenerator$$anonfun$3(EmailPredictionsGenerator outer) {
    }

    public final DetailedSuggestion apply(PersonalVocabularyEntry e) {
        final String word = e.word();
        final int realFrequency = e.realFrequency();
        final Value replacementType = ReplacementType$.MODULE$.Completion();
        final boolean isPrediction = DetailedSuggestion$.MODULE$.apply$default$4();
        final boolean isFix = true;
        final boolean isAlternative = DetailedSuggestion$.MODULE$.apply$default$6();
        final boolean isProtected = DetailedSuggestion$.MODULE$.apply$default$7();
        final boolean isWordLevel = DetailedSuggestion$.MODULE$.apply$default$9();
        final boolean isJoinedWord = DetailedSuggestion$.MODULE$.apply$default$10();
        // The literal 1 fills the second constructor argument, and replacementType is passed
        // eighth to match the constructor's parameter position rather than the order the locals
        // were computed.
        return new DetailedSuggestion(word, 1, realFrequency, isPrediction, isFix, isAlternative, isProtected, replacementType, isWordLevel, isJoinedWord);
    }

    @Override
    public final Object apply(Object v1) {
        // Casts, then returns the suggestion unboxed.
        return apply((PersonalVocabularyEntry) v1);
    }
}
