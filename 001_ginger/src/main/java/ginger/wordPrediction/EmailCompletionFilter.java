/*
 * Accepts a personal vocabulary entry only when its word begins with the typed text and the outer
 * generator's vocabulary deems it effective and not expired. The boxed apply adapts it to a
 * generic Scala one-argument predicate.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class EmailCompletionFilter extends AbstractFunction1 implements Serializable {
    private final PersonalVocabularyTopCompletionsGenerator outer;
    private final String wordToComplete;

    public EmailCompletionFilter(PersonalVocabularyTopCompletionsGenerator outer, String wordToComplete) {
        // A null outer fails here with a NullPointerException; wordToComplete is stored without a
        // check.
        if (outer == null) {
            throw null;
        }
        this.outer = outer;
        this.wordToComplete = wordToComplete;
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(apply((PersonalVocabularyEntry) v1));
    }

    public final boolean apply(PersonalVocabularyEntry e) {
        // The prefix test runs first, so && skips both vocabulary lookups for words that do not
        // start with the typed text.
        return e.word().startsWith(this.wordToComplete) && this.outer.ginger$wordPrediction$PersonalVocabularyTopCompletionsGenerator$$personalVocab.isEffectiveEntry(e) && !this.outer.ginger$wordPrediction$PersonalVocabularyTopCompletionsGenerator$$personalVocab.isExpired(e);
    }
}
