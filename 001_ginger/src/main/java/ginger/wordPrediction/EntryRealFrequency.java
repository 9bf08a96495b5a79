/*
 * Reads the real frequency of a personal vocabulary entry as an int, for callers that need it as a
 * one-argument function.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class EntryRealFrequency extends AbstractFunction1 implements Serializable {
    public EntryRealFrequency(PersonalVocabularyTopCompletionsGenerator outer) {
    }

    public final int apply(PersonalVocabularyEntry c) {
        return c.realFrequency();
    }

    @Override
    public final Object apply(Object v1) {
        // Casts the argument to an entry and boxes the int result as an Integer.
        return BoxesRunTime.boxToInteger(apply((PersonalVocabularyEntry) v1));
    }
}
