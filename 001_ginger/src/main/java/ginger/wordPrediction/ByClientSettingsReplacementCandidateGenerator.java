/*
 * Picks one of two replacement-candidate generators on every call and hands the whole request to
 * it. The auto-replace-on generator is used only when the client settings report auto-replace as
 * enabled and the context's field type is Text; every other case goes to the auto-replace-off
 * generator. Settings are read again on each call, so a settings change takes effect on the next
 * generate.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.FieldType;
import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.spelling.IReplacementCandidateGenerator;
import ginger.wordPrediction.spelling.IReplacementCandidateGenerator$class;

import scala.collection.IndexedSeq;

public class ByClientSettingsReplacementCandidateGenerator implements IReplacementCandidateGenerator {
    private final IClientSettingsProvider clientSettingsProvider;
    private final IReplacementCandidateGenerator autoReplaceOnGenerator;
    private final IReplacementCandidateGenerator autoReplaceOffGenerator;

    public ByClientSettingsReplacementCandidateGenerator(IClientSettingsProvider clientSettingsProvider, IReplacementCandidateGenerator autoReplaceOnGenerator, IReplacementCandidateGenerator autoReplaceOffGenerator) {
        this.clientSettingsProvider = clientSettingsProvider;
        this.autoReplaceOnGenerator = autoReplaceOnGenerator;
        this.autoReplaceOffGenerator = autoReplaceOffGenerator;
        IReplacementCandidateGenerator$class.$init$(this);
    }

    @Override
    public IndexedSeq generate(Token token, IndexedSeq bufferTokens, int numOfReplacements, PredictionContext predictionContext) {

        IReplacementCandidateGenerator suitableInnerGenerator;

        // Both conditions must hold: with auto-replace on but a non-Text field, the off generator
        // is chosen. Calling equals on the constant means a null field type falls to the off
        // generator rather than throwing.
        if (clientSettingsProvider.isAutoReplaceOn() && FieldType.Text.equals(predictionContext.fieldType())) {
            suitableInnerGenerator = autoReplaceOnGenerator;
        } else {
            suitableInnerGenerator = autoReplaceOffGenerator;
        }

        // Arguments are passed through unchanged; only the choice of generator depends on settings
        // and field type.
        return suitableInnerGenerator.generate(token, bufferTokens, numOfReplacements, predictionContext);
    }
}
