/*
 * Splits one input line on commas; this is the first step of parsing the relation table in
 * getLetterToRelated.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class RelatedLetters$$anonfun$3 extends AbstractFunction1 implements Serializable {
    public RelatedLetters$$anonfun$3(RelatedLetters outer) {
    }

    public final Object apply(Object v1) {
        return this.apply((String)v1);
    }

    public final String[] apply(String line) {
        // Fields are not trimmed, so any spaces around the commas stay in the fields.
        return line.split(",");
    }
}
