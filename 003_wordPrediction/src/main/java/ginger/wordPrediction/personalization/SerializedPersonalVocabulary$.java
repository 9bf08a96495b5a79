/*
 * Singleton companion that builds and takes apart SerializedPersonalVocabulary values: the static
 * initializer creates the one instance and publishes it in MODULE$, apply constructs a value from
 * a version and an entry array, and unapply returns them as a pair.
 */
package ginger.wordPrediction.personalization;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.Some;
import scala.Tuple2;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class SerializedPersonalVocabulary$ extends AbstractFunction2 implements Serializable {
    public static SerializedPersonalVocabulary$ MODULE$;

    static {
        new SerializedPersonalVocabulary$();
    }

    private SerializedPersonalVocabulary$() {
        MODULE$ = this;
    }

    public SerializedPersonalVocabulary apply(int version, PersonalVocabularyEntry[] entries) {
        return new SerializedPersonalVocabulary(version, entries);
    }

    /**
     * Untyped two-argument form used through the generic function interface; it unboxes the
     * version and casts the entries before delegating.
     */
    public Object apply(Object v1, Object v2) {
        return this.apply(BoxesRunTime.unboxToInt(v1), (PersonalVocabularyEntry[]) v2);
    }

    public final String toString() {
        return "SerializedPersonalVocabulary";
    }

    public Option unapply(SerializedPersonalVocabulary x$0) {
        // A null argument yields None instead of failing; otherwise the boxed version and the
        // entries array are returned in a Some pair.
        return (Option) (x$0 == null ?
                None$.MODULE$ :
                new Some(new Tuple2(BoxesRunTime.boxToInteger(x$0.version()), x$0.entries())));
    }
}
