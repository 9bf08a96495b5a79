/*
 * Function object that maps a PersonalVocabularyEntry to its realFrequency as an int, for callers
 * that need that count from each entry.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PersonalVocabularyTopCompletionsGenerator$$anonfun$5 extends AbstractFunction1
        implements Serializable {


    public PersonalVocabularyTopCompletionsGenerator$$anonfun$5(PersonalVocabularyTopCompletionsGenerator $outer) {
    }

    public final int apply(PersonalVocabularyEntry entry) {
        return entry.realFrequency();
    }

    /**
     * Casts the argument to PersonalVocabularyEntry, so any other type throws ClassCastException,
     * then boxes the int result because the generic Function1 interface returns an Object.
     */
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToInteger(apply((PersonalVocabularyEntry) v1));
    }
}
