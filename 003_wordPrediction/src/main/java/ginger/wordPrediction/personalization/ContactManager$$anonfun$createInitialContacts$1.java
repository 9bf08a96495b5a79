/*
 * Per-contact callback for createInitialContacts: for each WPContact it calls the manager's
 * addNameAndOrganization, which appends that contact's usable words to the buffer held here.
 */
package ginger.wordPrediction.personalization;

import ginger.wordPrediction.interfaces.WPContact;

import scala.collection.mutable.ArrayBuffer;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class ContactManager$$anonfun$createInitialContacts$1 extends AbstractFunction1 implements Serializable {
    private final ContactManager $outer;
    /**
     * Shared by every invocation, so words from all contacts build up in one buffer, duplicates
     * included, until createInitialContacts removes them.
     */
    private final ArrayBuffer wordsToKeep;

    public ContactManager$$anonfun$createInitialContacts$1(ContactManager $outer, ArrayBuffer wordsToKeep) {
        this.$outer = $outer;
        this.wordsToKeep = wordsToKeep;
    }

    public final Object apply(Object v1) {
        apply((WPContact) v1);
        // The result is discarded; the only effect is the appends to the buffer.
        return BoxedUnit.UNIT;
    }

    public final void apply(WPContact c) {
        this.$outer.addNameAndOrganization(c, this.wordsToKeep);
    }
}
