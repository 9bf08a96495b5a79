/*
 * Accepts a personal vocabulary entry when its word begins with the stored typed text. The outer
 * generator is taken but never consulted.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class StartsWithFilter extends AbstractFunction1 implements Serializable {
    private final String wordToComplete;

    public StartsWithFilter(PersonalVocabularyTopCompletionsGenerator outer, String wordToComplete) {
        this.wordToComplete = wordToComplete;
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(apply((PersonalVocabularyEntry) v1));
    }

    public final boolean apply(PersonalVocabularyEntry e) {
        // Only the prefix is checked, so expired or ineffective entries still pass if their word
        // matches.
        return e.word().startsWith(this.wordToComplete);
    }
}
