/*
 * Reacts to the user accepting corrections in three steps: records them in the personal
 * vocabulary, clears the suggestion generator cache, and tells the vocabulary updater to ignore
 * the previous sentence.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.personalization.IPersonalVocabularyUpdater;

public class AcceptedGingerCorrectionsHandler implements IAcceptedGingerCorrectionsHandler {

    private final IPersonalVocabulary personalVocabulary;
    private final ISuggestionGeneratorCache cache;
    private final IPersonalVocabularyUpdater updater;

    public AcceptedGingerCorrectionsHandler(IPersonalVocabulary personalVocabulary,
                                            ISuggestionGeneratorCache cache,
                                            IPersonalVocabularyUpdater updater) {
        this.personalVocabulary = personalVocabulary;
        this.cache = cache;
        this.updater = updater;
    }

    @Override
    public void userAcceptedGingerCorrections(String[] corrections) {
        personalVocabulary.userAcceptedGingerCorrections(corrections);
        // Clearing comes after the vocabulary update, so nothing cached before the update is
        // reused for later requests.
        cache.clear();
        updater.ignorePreviousSentence();
    }
}
