/*
 * Maps an index to the string at that position in the owning ContactList's current entries, so the
 * lookup in ContactList.binarySearch can read entries by position.
 */
package ginger.wordPrediction.personalization;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ContactList$$anonfun$binarySearch$1 extends AbstractFunction1 implements Serializable {
    private final ContactList $outer;

    public ContactList$$anonfun$binarySearch$1(ContactList $outer) {
        this.$outer = $outer;
    }

    public final Object apply(Object v1) {
        return apply(BoxesRunTime.unboxToInt(v1));
    }

    /**
     * The entries are read through the accessor on every call, so a refresh that swaps the
     * sequence is seen by later lookups.
     */
    public final String apply(int index) {
        return (String) this.$outer.entries().apply(index);
    }
}
