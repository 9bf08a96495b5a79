/*
 * Identity function on strings, used as the sort key in ContactManager.createInitialContacts so
 * that words are ordered by their own value.
 */
package ginger.wordPrediction.personalization;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class ContactManager$$anonfun$1 extends AbstractFunction1 implements Serializable {
    public ContactManager$$anonfun$1(ContactManager $outer) {
    }

    public final Object apply(Object v1) {
        return apply((String) v1);
    }

    public final String apply(String w) {
        return w;
    }
}
