package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.dd;
import scala.e.g;
import scala.e.u;

public final class EmailPredictionsGenerator$$anonfun$2 extends g implements dd {
    public EmailPredictionsGenerator$$anonfun$2(EmailPredictionsGenerator outer) {
    }

    /**
     * Sort key: the higher the real frequency, the earlier the e-mail is ranked.
     */
    public final int apply(PersonalVocabularyEntry e) {
        return e.realFrequency();
    }

    @Override
    public final Object apply(Object v1) {
        return u.a(apply((PersonalVocabularyEntry) v1));
    }
}
