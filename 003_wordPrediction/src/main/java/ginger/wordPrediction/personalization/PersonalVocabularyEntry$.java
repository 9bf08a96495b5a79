package ginger.wordPrediction.personalization;

import scala.bu;
import scala.bw;
import scala.df;
import scala.dg;
import scala.du;
import scala.e.p;
import scala.e.u;

/**
 * Companion singleton holding factory, extractor and defaults; MODULE$ is set in the private
 * constructor when the class is first loaded.
 */
public final class PersonalVocabularyEntry$ extends p implements df {
    public static PersonalVocabularyEntry$ MODULE$ = null;

    static {
        new PersonalVocabularyEntry$();
    }

    /**
     * The fifth and sixth parameters, numGingered and numChosen, default to 0.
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

    public bw unapply(PersonalVocabularyEntry entry) {
        Object result;
        // A null entry gives the empty option instead of throwing.
        if(entry == null) {
            result = bu.a;
        } else {
            du fields = new du(entry.word(), u.a(entry.frequency()), u.a(entry.lastSeen()), u.a(entry.neverExpires()), u.a(entry.numGingered()), u.a(entry.numChosen()));
            result = new dg(fields);
        }

        return (bw)result;
    }

    public PersonalVocabularyEntry apply(String word, int frequency, long lastSeen, boolean neverExpires, int numGingered, int numChosen) {
        return new PersonalVocabularyEntry(word, frequency, lastSeen, neverExpires, numGingered, numChosen);
    }

    public Object apply(Object v1, Object v2, Object v3, Object v4, Object v5, Object v6) {
        // Unboxes each generic argument to its field type in constructor order.
        return apply((String)v1, u.e(v2), u.f(v3), u.a(v4), u.e(v5), u.e(v6));
    }

    private PersonalVocabularyEntry$() {
        MODULE$ = this;
    }
}
