/*
 * A Scala one-argument predicate over personal vocabulary entries that keeps only those the
 * enclosing generator's personalVocabulary judges effective; the generic apply casts its argument
 * and boxes the boolean answer.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class EmailPredictionsGenerator$$anonfun$1 extends AbstractFunction1 implements Serializable {
    /**
     * Holds the generator whose personalVocabulary decides each entry.
     */
    private final EmailPredictionsGenerator outer;

    public EmailPredictionsGenerator$$anonfun$1(EmailPredictionsGenerator outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(apply((PersonalVocabularyEntry) v1));
    }

    public final boolean apply(PersonalVocabularyEntry e) {
        return outer.personalVocabulary.isEffectiveEntry(e);
    }
}
