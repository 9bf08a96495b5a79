package ginger.wordPrediction.personalization;

import ginger.wordPrediction.interfaces.WPContact;

import scala.collection.d.f;
import scala.df;
import scala.e.g;
import scala.e.t;

/**
 * Per-contact callback that adds that contact's name and organization words to the shared buffer.
 */
public final class ContactManager$$anonfun$createInitialContacts$1 extends g implements df {
    private final ContactManager $outer;
    private final f wordsToKeep;

    public ContactManager$$anonfun$createInitialContacts$1(ContactManager $outer, f wordsToKeep) {
        this.$outer = $outer;
        this.wordsToKeep = wordsToKeep;
    }

    public final Object apply(Object v1) {
        apply((WPContact) v1);
        // Returns the unit value because the work is done by side effect on the buffer.
        return t.a;
    }

    public final void apply(WPContact c) {
        this.$outer.addNameAndOrganization(c, this.wordsToKeep);
    }
}
