/*
 * Predicate passed to exists in PersonalVocabularyJsonSerializer.fromJson; a single true result
 * makes fromJson reject the whole entries array.
 */
package ginger.wordPrediction.personalization;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PersonalVocabularyJsonSerializer$$anonfun$fromJson$1 extends AbstractFunction1 implements Serializable {
    public PersonalVocabularyJsonSerializer$$anonfun$fromJson$1(PersonalVocabularyJsonSerializer $outer) {
    }

    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(apply((PersonalVocabularyEntry) v1));
    }

    public final boolean apply(PersonalVocabularyEntry e) {
        return e == null;
    }
}
