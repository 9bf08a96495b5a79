/*
 * Capitalizes each name part that passed the filter before it is stored in the contact word
 * buffer.
 */
package ginger.wordPrediction.personalization;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$2
        extends AbstractFunction1 implements Serializable {
    public ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$2(ContactManager $outer) {
    }

    public final Object apply(Object v1) {
        return apply((String) v1);
    }

    public final String apply(String w) {
        // Only the first character changes: "mary" becomes "Mary" and "deVries" becomes "DeVries",
        // and the rest keeps its case.
        return new StringOps(Predef$.MODULE$.augmentString(w)).capitalize();
    }
}
