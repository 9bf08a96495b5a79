package ginger.wordPrediction.personalization;

import scala.bu;
import scala.bw;
import scala.df;
import scala.dg;
import scala.dm;
import scala.e.l;
import scala.e.u;

/**
 * Companion singleton that builds, and takes apart, SerializedPersonalVocabulary instances.
 */
public final class SerializedPersonalVocabulary$ extends l implements df {
    public static SerializedPersonalVocabulary$ MODULE$;

    static {
        new SerializedPersonalVocabulary$();
    }

    private SerializedPersonalVocabulary$() {
        // The single instance is published in the static initializer, so MODULE$ is set once the
        // class loads.
        MODULE$ = this;
    }

    public SerializedPersonalVocabulary apply(int version, PersonalVocabularyEntry[] entries) {
        return new SerializedPersonalVocabulary(version, entries);
    }

    public Object apply(Object v1, Object v2) {
        // Generic two-argument entry point; unboxes the version and casts the entries before
        // delegating.
        return this.apply(u.e(v1), (PersonalVocabularyEntry[]) v2);
    }

    public final String toString() {
        return "SerializedPersonalVocabulary";
    }

    public bw unapply(SerializedPersonalVocabulary x$0) {
        // A null argument yields the empty result; otherwise the version and entries are returned
        // as a pair.
        return (bw) (x$0 == null ?
                bu.a :
                new dg(new dm(u.a(x$0.version()), x$0.entries())));
    }
}
