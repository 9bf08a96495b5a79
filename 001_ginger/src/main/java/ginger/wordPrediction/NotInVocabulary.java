/*
 * Predicate over single words that is true when the setter's general vocabulary reports the word
 * as absent. UserDetailsSetter uses it to keep only unknown words from user details.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class NotInVocabulary extends AbstractFunction1 implements Serializable {
    private final UserDetailsSetter setter;

    public NotInVocabulary(UserDetailsSetter setter) {
        if (setter == null) {
            throw new NullPointerException();
        }
        this.setter = setter;
    }

    @Override
    public final Object apply(Object o) {
        // Casts to String, so a non-string element throws ClassCastException.
        return BoxesRunTime.boxToBoolean(apply((String) o));
    }

    public final boolean apply(String word) {
        return setter.vocabulary.isNotInVocabulary(word);
    }
}
