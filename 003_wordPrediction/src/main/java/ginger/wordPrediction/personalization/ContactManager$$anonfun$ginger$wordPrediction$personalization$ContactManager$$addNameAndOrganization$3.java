package ginger.wordPrediction.personalization;

import scala.collection.d.f;
import scala.df;
import scala.e.g;

/**
 * Appends each accepted name word to the buffer; duplicates are removed later when the buffer is
 * made distinct.
 */
public final class ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$3
        extends g implements df {
    private final f wordsToKeep;

    public ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$3(ContactManager $outer,
            f wordsToKeep) {
        this.wordsToKeep = wordsToKeep;
    }

    public final Object apply(Object v1) {
        return apply((String) v1);
    }

    public final f apply(String w) {
        return this.wordsToKeep.d(w);
    }
}
