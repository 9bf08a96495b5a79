package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.dd;
import scala.e.g;
import scala.e.u;

/**
 * Ranking key for the top-completions selection: an entry's real frequency.
 */
public final class EntryRealFrequency extends g implements dd {
    public EntryRealFrequency(PersonalVocabularyTopCompletionsGenerator outer) {
    }

    public final int apply(PersonalVocabularyEntry c) {
        return c.realFrequency();
    }

    @Override
    public final Object apply(Object v1) {
        // Boxes the int so the function fits the generic Object interface.
        return u.a(apply((PersonalVocabularyEntry) v1));
    }
}
