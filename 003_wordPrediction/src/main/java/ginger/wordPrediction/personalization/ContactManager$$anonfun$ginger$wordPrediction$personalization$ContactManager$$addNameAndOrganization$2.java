package ginger.wordPrediction.personalization;

import scala.cc;
import scala.collection.c.ey;
import scala.df;
import scala.e.g;

public final class ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$2
        extends g implements df {
    public ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$2(ContactManager $outer) {
    }

    public final Object apply(Object v1) {
        return apply((String) v1);
    }

    /**
     * Applies the string transform to each accepted name part before it is stored.
     */
    public final String apply(String w) {
        return new ey(cc.a.a(w)).a();
    }
}
