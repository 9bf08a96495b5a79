package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.dd;
import scala.e.g;
import scala.e.u;

public final class PersonalVocabularyTopCompletionsGenerator$$anonfun$5 extends g
        implements dd {


    public PersonalVocabularyTopCompletionsGenerator$$anonfun$5(PersonalVocabularyTopCompletionsGenerator $outer) {
    }

    /**
     * The ranking key is realFrequency, and the same value is copied into the output.
     */
    public final int apply(PersonalVocabularyEntry entry) {
        return entry.realFrequency();
    }

    public final Object apply(Object v1) {
        return u.a(apply((PersonalVocabularyEntry) v1));
    }
}
