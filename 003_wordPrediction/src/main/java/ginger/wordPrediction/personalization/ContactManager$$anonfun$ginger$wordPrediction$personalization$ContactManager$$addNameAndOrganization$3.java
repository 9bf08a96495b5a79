/*
 * Appends each filtered and capitalized name part to the word buffer shared across all contacts.
 */
package ginger.wordPrediction.personalization;

import scala.collection.mutable.ArrayBuffer;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$3
        extends AbstractFunction1 implements Serializable {
    /**
     * The same buffer object that createInitialContacts created and passed down, so appends made
     * here are visible there.
     */
    private final ArrayBuffer wordsToKeep;

    public ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$3(ContactManager $outer,
            ArrayBuffer wordsToKeep) {
        this.wordsToKeep = wordsToKeep;
    }

    public final Object apply(Object v1) {
        return apply((String) v1);
    }

    public final ArrayBuffer apply(String w) {
        // The += call returns the buffer itself, and the caller's foreach ignores that result.
        return this.wordsToKeep.$plus$eq(w);
    }
}
