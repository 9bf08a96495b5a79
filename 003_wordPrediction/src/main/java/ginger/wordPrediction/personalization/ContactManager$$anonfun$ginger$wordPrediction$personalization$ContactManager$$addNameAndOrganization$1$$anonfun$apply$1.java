/*
 * Tests each character of a name part: letters, hyphens and apostrophes pass, so "O'Neil" and
 * "Mary-Ann" qualify, while "J.R." and "Bob2" do not.
 */
package ginger.wordPrediction.personalization;

import scala.Predef$;
import scala.Serializable;
import scala.runtime.RichChar$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$1$$anonfun$apply$1
        extends AbstractFunction1 implements Serializable {
    public ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$1$$anonfun$apply$1(ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$1 $outer) {
    }

    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(apply(BoxesRunTime.unboxToChar(v1)));
    }

    public final boolean apply(char c) {
        // The letter test relies on RichChar.isLetter, so accented and non-Latin letters pass as
        // well as ASCII ones.
        return RichChar$.MODULE$.isLetter$extension(Predef$.MODULE$.charWrapper(c)) || c == '-' || c == '\'';
    }
}
