package ginger.wordPrediction.personalization;

import scala.cc;
import scala.collection.c.ey;
import scala.df;
import scala.e.g;
import scala.e.u;

public final class ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$1
        extends g implements df {
    public ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$1(ContactManager $outer) {
    }

    public final Object apply(Object v1) {
        return u.a(apply((String) v1));
    }

    // Keeps name parts longer than one character made only of allowed characters
    public final boolean apply(String w) {
        // A one-character part such as an initial is rejected even when its character is allowed.
        return new ey(cc.a.a(w))
                .forall(new ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$1$$anonfun$apply$1(this))
                && w.length() > 1;
    }
}
