/*
 * Companion singleton for PersonalVocabularyEntry. It builds entries from six values, typed or
 * boxed, extracts them back by packing the fields into a du wrapped in Some, and supplies zero
 * defaults for the fifth and sixth parameters. The static initializer creates the instance, and
 * the private constructor stores it in MODULE$.
 */
package ginger.wordPrediction.personalization;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.Some;
import scala.du;
import scala.runtime.AbstractFunction6;
import scala.runtime.BoxesRunTime;

public final class PersonalVocabularyEntry$ extends AbstractFunction6 implements Serializable {
    public static PersonalVocabularyEntry$ MODULE$ = null;

    static {
        new PersonalVocabularyEntry$();
    }

    /**
     * Gives zero defaults for numGingered and numChosen, so an entry created without them starts
     * both counters at zero.
     */
    public int $lessinit$greater$default$5() {
        return 0;
    }

    public int $lessinit$greater$default$6() {
        return 0;
    }

    public int apply$default$5() {
        return 0;
    }

    public int apply$default$6() {
        return 0;
    }

    public final String toString() {
        return "PersonalVocabularyEntry";
    }

    public Option unapply(PersonalVocabularyEntry entry) {
        Object result;
        // A null entry yields None instead of throwing; otherwise the six fields are boxed in
        // declaration order.
        if(entry == null) {
            result = None$.MODULE$;
        } else {
            du fields = new du(entry.word(), BoxesRunTime.boxToInteger(entry.frequency()), BoxesRunTime.boxToLong(entry.lastSeen()), BoxesRunTime.boxToBoolean(entry.neverExpires()), BoxesRunTime.boxToInteger(entry.numGingered()), BoxesRunTime.boxToInteger(entry.numChosen()));
            result = new Some(fields);
        }

        return (Option)result;
    }

    public PersonalVocabularyEntry apply(String word, int frequency, long lastSeen, boolean neverExpires, int numGingered, int numChosen) {
        return new PersonalVocabularyEntry(word, frequency, lastSeen, neverExpires, numGingered, numChosen);
    }

    /**
     * Boxed form used through the generic six-argument function; each argument must unbox to the
     * type of its field.
     */
    public Object apply(Object v1, Object v2, Object v3, Object v4, Object v5, Object v6) {
        return apply((String)v1, BoxesRunTime.unboxToInt(v2), BoxesRunTime.unboxToLong(v3), BoxesRunTime.unboxToBoolean(v4), BoxesRunTime.unboxToInt(v5), BoxesRunTime.unboxToInt(v6));
    }

    private PersonalVocabularyEntry$() {
        MODULE$ = this;
    }
}
