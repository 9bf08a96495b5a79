package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.dd;
import scala.e.g;
import scala.e.u;

public final class EmailPredictionsGenerator$$anonfun$1 extends g implements dd {
    private final EmailPredictionsGenerator outer;

    public EmailPredictionsGenerator$$anonfun$1(EmailPredictionsGenerator outer) {
        super();
        this.outer = outer;
    }

    /**
     * Boxes the boolean result for the generic function call.
     */
    @Override
    public final Object apply(Object v1) {
        return u.a(apply((PersonalVocabularyEntry) v1));
    }

    public final boolean apply(PersonalVocabularyEntry e) {
        return outer.personalVocabulary.isEffectiveEntry(e);
    }
}
