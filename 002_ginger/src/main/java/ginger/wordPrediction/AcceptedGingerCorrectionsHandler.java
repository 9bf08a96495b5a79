/*
 * Forwards accepted corrections to the personal vocabulary, then clears the suggestion cache and
 * tells the updater to ignore the previous sentence, using the three collaborators given to the
 * constructor.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.personalization.IPersonalVocabularyUpdater;

public class AcceptedGingerCorrectionsHandler
    implements IAcceptedGingerCorrectionsHandler {
  private final IPersonalVocabulary personalVocabulary;
  private final ISuggestionGeneratorCache cache;
  private final IPersonalVocabularyUpdater updater;

  /**
   * All three steps run on every call, including when the array is empty.
   */
  public void userAcceptedGingerCorrections(String[] usersAcceptedReplacements) {
    this.personalVocabulary.userAcceptedGingerCorrections(usersAcceptedReplacements);
    this.cache.clear();
    this.updater.ignorePreviousSentence();
  }

  public AcceptedGingerCorrectionsHandler(
      IPersonalVocabulary personalVocabulary,
      ISuggestionGeneratorCache cache,
      IPersonalVocabularyUpdater updater) {
    this.personalVocabulary = personalVocabulary;
    this.cache = cache;
    this.updater = updater;
  }
}
