/*
 * Keeps a personal vocabulary entry only when the outer generator's personal vocabulary reports it
 * as not expired and as effective. The boxed apply lets it serve as a generic Scala one-argument
 * function returning a boxed boolean.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class EffectiveEntryFilter extends AbstractFunction1 implements Serializable {
    private final PersonalVocabularyTopCompletionsGenerator outer;

    public EffectiveEntryFilter(PersonalVocabularyTopCompletionsGenerator outer) {
        // Throwing null raises a NullPointerException, so construction fails at once rather than
        // later inside apply.
        if (outer == null) {
            throw null;
        }
        this.outer = outer;
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(apply((PersonalVocabularyEntry) v1));
    }

    public final boolean apply(PersonalVocabularyEntry e) {
        // Both checks must pass; && stops after the expiry check when the entry is expired.
        return !this.outer.ginger$wordPrediction$PersonalVocabularyTopCompletionsGenerator$$personalVocab.isExpired(e) && this.outer.ginger$wordPrediction$PersonalVocabularyTopCompletionsGenerator$$personalVocab.isEffectiveEntry(e);
    }
}
