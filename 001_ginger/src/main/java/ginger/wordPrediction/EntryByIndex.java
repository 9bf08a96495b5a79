package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.dd;
import scala.e.g;
import scala.e.u;

/**
 * Turns a position in the entry list into the stored entry.
 */
public final class EntryByIndex extends g implements dd {
    private final PersonalVocabularyTopCompletionsGenerator outer;

    public EntryByIndex(PersonalVocabularyTopCompletionsGenerator outer) {
        if (outer == null) {
            throw null;
        }
        this.outer = outer;
    }

    public final PersonalVocabularyEntry apply(int i) {
        // The index is narrowed to short, so positions above 32767 wrap to negative values.
        return this.outer.ginger$wordPrediction$PersonalVocabularyTopCompletionsGenerator$$personalVocab.getEntry((short) i);
    }

    @Override
    public final Object apply(Object v1) {
        return apply(u.e(v1));
    }
}
