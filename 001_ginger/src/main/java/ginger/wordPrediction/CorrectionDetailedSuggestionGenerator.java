/*
 * Scores the user's own word as a correction candidate. It checks the word against the personal
 * vocabulary and asks the frequency finder for the word's n-gram order and frequency in the given
 * context. Those values are wrapped in a DetailedSuggestion marked Correction, with the remaining
 * fields left at their defaults.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.spelling.ReplacementType$;
import ginger.wordPrediction.storage.byteBuffers.IGeneralVocabulary;
import ginger.wordPrediction.swipe.IFrequencyFinder;
import ginger.wordPrediction.swipe.NgramOrderAndFrquency;

import scala.collection.immutable.List;
import scala.Enumeration.Value;

public class CorrectionDetailedSuggestionGenerator implements ICorrectionDetailedSuggestionGenerator {

    public CorrectionDetailedSuggestionGenerator(IGeneralVocabulary generalVocabulary, IPersonalVocabulary personalVocabulary, IFrequencyFinder frequencyFinder) {
        this.personalVocabulary = personalVocabulary;
        this.frequencyFinder = frequencyFinder;
    }

    private final IPersonalVocabulary personalVocabulary;
    private final IFrequencyFinder frequencyFinder;

    /**
     * @param word     the actual word in the user text.
     * @param contextNgram the ngram context for the word.
     */
    @Override
    public DetailedSuggestion generate(String word, List contextNgram) {
        // Only the personal vocabulary is checked for membership, and the result is handed to the
        // frequency finder.
        boolean isInVocabulary = this.personalVocabulary.isInVocabulary(word);
        NgramOrderAndFrquency frequencyAndNgramOrder = this.frequencyFinder.getFrequencyAndNgramOrder(contextNgram, word, isInVocabulary);

        int ngramOrder = frequencyAndNgramOrder.ngramOrder();
        int frequency = frequencyAndNgramOrder.frequency();

        Value replacementType = ReplacementType$.MODULE$.Correction();

        // The constructor is positional: text, n-gram order and frequency come first, defaults
        // fill positions 4 to 7, the Correction type is position 8, and defaults fill 9 and 10.
        // Reordering the constructor requires updating this call.
        return new DetailedSuggestion(
                word,
                ngramOrder,
                frequency,
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$4(),
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$5(),
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$6(),
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$7(),
                replacementType,
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$9(),
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$10());
    }
}
