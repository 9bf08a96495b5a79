/*
 * Chooses between two replacement-candidate generators on each call by asking the settings
 * provider whether auto-replace is on, so a changed setting applies from the next generate call
 * without rebuilding this object.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.spelling.IReplacementCandidateGenerator;

import scala.collection.IndexedSeq;

public class ByClientSettingsReplacementCandidateGenerator
    implements IReplacementCandidateGenerator {
  private final IClientSettingsProvider clientSettingsProvider;
  private final IReplacementCandidateGenerator autoReplaceOnGenerator;
  private final IReplacementCandidateGenerator autoReplaceOffGenerator;

  public IndexedSeq generate(Token tokenToReplace, IndexedSeq context) {
    // Only the chosen generator runs; the other is not called.
    return this.clientSettingsProvider.isAutoReplaceOn()
        ? this.autoReplaceOnGenerator.generate(tokenToReplace, context)
        : this.autoReplaceOffGenerator.generate(tokenToReplace, context);
  }

  public ByClientSettingsReplacementCandidateGenerator(
      IClientSettingsProvider clientSettingsProvider,
      IReplacementCandidateGenerator autoReplaceOnGenerator,
      IReplacementCandidateGenerator autoReplaceOffGenerator) {
    this.clientSettingsProvider = clientSettingsProvider;
    this.autoReplaceOnGenerator = autoReplaceOnGenerator;
    this.autoReplaceOffGenerator = autoReplaceOffGenerator;
  }
}
