package ginger.wordPrediction.personalization;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class PersonalVocabularyJsonSerializer$$anonfun$fromJson$1 extends g implements df {
    public PersonalVocabularyJsonSerializer$$anonfun$fromJson$1(PersonalVocabularyJsonSerializer $outer) {
    }

    public final Object apply(Object v1) {
        return u.a(apply((PersonalVocabularyEntry) v1));
    }

    /**
     * Flags null entries, which JSON null array elements deserialize to.
     */
    public final boolean apply(PersonalVocabularyEntry e) {
        return e == null;
    }
}
