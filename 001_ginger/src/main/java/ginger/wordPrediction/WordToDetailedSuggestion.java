/*
 * Builds a DetailedSuggestion from a word with its frequency, using the frequency as the raw
 * score. It passes the constant 1 second and true fifth, and library defaults in the remaining
 * slots. The replacement type depends on whether the word equals the typed text.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.spelling.ReplacementType$;
import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class WordToDetailedSuggestion extends AbstractFunction1 implements Serializable {
    private final String wordToComplete;

    public WordToDetailedSuggestion(PersonalVocabularyCompletionDetailedSuggestionGenerator outer, String wordToComplete) {
        this.wordToComplete = wordToComplete;
    }

    public final DetailedSuggestion apply(WordWithFrequency wordWithFrequency) {
        CharSequence word = wordWithFrequency.word();
        int rawScore = wordWithFrequency.frequency();
        CharSequence word2 = wordWithFrequency.word();
        // The comparison is null-safe: a null word counts as equal only when the typed text is
        // also null. For example, word "cat" with typed "cat" gives Correction, while "cats" with
        // typed "cat" gives Completion.
        String wordToComplete = this.wordToComplete;
        // A word identical to the typed one counts as a correction, otherwise as a completion
        return new DetailedSuggestion(word, 1, rawScore, DetailedSuggestion$.MODULE$.$lessinit$greater$default$4(), true, DetailedSuggestion$.MODULE$.$lessinit$greater$default$6(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$7(), ((word2 == null) ? wordToComplete == null : word2.equals(wordToComplete)) ? ReplacementType$.MODULE$.Correction() : ReplacementType$.MODULE$.Completion(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$9(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$10());
    }

    @Override
    public final Object apply(Object v1) {
        // Casts the argument to WordWithFrequency and delegates to the typed overload.
        return apply((WordWithFrequency) v1);
    }
}
