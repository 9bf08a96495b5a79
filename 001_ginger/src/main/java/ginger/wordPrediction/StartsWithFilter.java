package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.dd;
import scala.e.g;
import scala.e.u;

/**
 * Keeps entries whose word starts with the typed word; the match is case-sensitive.
 */
public final class StartsWithFilter extends g implements dd {
    private final String wordToComplete;

    public StartsWithFilter(PersonalVocabularyTopCompletionsGenerator outer, String wordToComplete) {
        this.wordToComplete = wordToComplete;
    }

    @Override
    public final Object apply(Object v1) {
        return u.a(apply((PersonalVocabularyEntry) v1));
    }

    public final boolean apply(PersonalVocabularyEntry e) {
        // An empty typed word matches every entry.
        return e.word().startsWith(this.wordToComplete);
    }
}
