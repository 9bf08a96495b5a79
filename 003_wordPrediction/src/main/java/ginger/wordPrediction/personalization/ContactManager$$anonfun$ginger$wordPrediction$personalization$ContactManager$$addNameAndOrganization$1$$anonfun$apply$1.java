package ginger.wordPrediction.personalization;

import scala.cc;
import scala.df;
import scala.e.ab;
import scala.e.g;
import scala.e.u;

/**
 * Character test for name parts: accepts characters passing the check plus hyphen and apostrophe,
 * so names like O'Neil or Mary-Jane survive.
 */
public final class ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$1$$anonfun$apply$1
        extends g implements df {
    public ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$1$$anonfun$apply$1(ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$1 $outer) {
    }

    public final Object apply(Object v1) {
        return u.a(apply(u.b(v1)));
    }

    public final boolean apply(char c) {
        return ab.a.b(cc.a.a(c)) || c == '-' || c == '\'';
    }
}
