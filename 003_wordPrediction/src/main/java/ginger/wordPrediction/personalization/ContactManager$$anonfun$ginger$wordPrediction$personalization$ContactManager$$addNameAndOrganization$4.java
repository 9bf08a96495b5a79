package ginger.wordPrediction.personalization;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$4
        extends g implements df {
    public ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$4(ContactManager $outer) {
    }

    public final Object apply(Object v1) {
        return u.a(apply((String) v1));
    }

    /**
     * Organization words only need more than one character; any characters are allowed.
     */
    public final boolean apply(String w) {
        return w.length() > 1;
    }
}
