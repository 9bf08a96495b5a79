/*
 * Keep-or-drop test that addNameAndOrganization applies to each space-separated piece of a contact
 * name before the piece is capitalized.
 */
package ginger.wordPrediction.personalization;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$1
        extends AbstractFunction1 implements Serializable {
    public ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$1(ContactManager $outer) {
    }

    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(apply((String) v1));
    }

    // Keeps name parts longer than one character made only of allowed characters
    public final boolean apply(String w) {
        // The character scan runs before the length check. An empty piece, such as the one a
        // double space yields from split, passes forall with nothing to check and is then rejected
        // by the length test. A single letter such as "J" is rejected the same way.
        return new StringOps(Predef$.MODULE$.augmentString(w))
                .forall(new ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$1$$anonfun$apply$1(this))
                && w.length() > 1;
    }
}
