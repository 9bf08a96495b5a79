/*
 * Filter for organization words: it keeps pieces longer than one character with no character or
 * case check, so "&" and "" are dropped while "A1" and "co." stay.
 */
package ginger.wordPrediction.personalization;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$4
        extends AbstractFunction1 implements Serializable {
    public ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$4(ContactManager $outer) {
    }

    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(apply((String) v1));
    }

    public final boolean apply(String w) {
        return w.length() > 1;
    }
}
