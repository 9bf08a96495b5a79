/*
 * A Scala one-argument function mapping a personal vocabulary entry to its real frequency, boxed
 * as an Integer when called through the generic apply.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class EmailPredictionsGenerator$$anonfun$2 extends AbstractFunction1 implements Serializable {
    public EmailPredictionsGenerator$$anonfun$2(EmailPredictionsGenerator outer) {
    }

    public final int apply(PersonalVocabularyEntry e) {
        return e.realFrequency();
    }

    @Override
    public final Object apply(Object v1) {
        // An argument that is not a PersonalVocabularyEntry fails here with a ClassCastException.
        return BoxesRunTime.boxToInteger(apply((PersonalVocabularyEntry) v1));
    }
}
