package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/** Tells whether a word is in the vocabulary of the enclosing line handler. */
public final class VocabularyMembership extends AbstractFunction1 implements Serializable {
    private final AddNgramLine outer;

    @Override
    public final Object apply(Object o) {
        return BoxesRunTime.boxToBoolean(apply((String) o));
    }

    /**
     * find returns -1 for a missing word, so any other result counts as membership.
     */
    public final boolean apply(String word) {
        return this.outer.vocabulary.find(word) != -1;
    }

    public VocabularyMembership(AddNgramLine outer) {
        this.outer = outer;
    }
}
