/*
 * Builds one CandidateGeneratorResult for a token from completions and, when allowed, corrections.
 * Completions come from the completion generator and are trimmed by the completions selector.
 * Corrections are computed only when no trimmed completion exists or the first one is not a quick
 * fix, and the decider does not forbid auto-replacement. Even then they are produced only for Text
 * fields. The untrimmed completion list is handed to the correction step, so the trimming done
 * here does not limit what that step can draw on.
 */
package ginger.wordPrediction.spelling;

import ginger.text.BufferDefaults;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.FieldType;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.IndexedSeq;

public class CompletionAndCorrectionCandidateGenerator implements ICompletionAndCorrectionCandidateGenerator {
    private final IReplacementCandidateGenerator completionCandidateGenerator;
    private final IReplacementCandidateSelector topCompletionsCandidateSelector;
    private final IReplacementCandidateSelector topCorrectionsCandidateSelector;
    private final ICorrectionCandidateGenerator correctionCandidateGenerator;
    private final IShouldNotBeAutoReplacedDecider shouldNotBeAutoReplacedDecider;

    @Override
    public CandidateGeneratorResult generate(final Token originalToken, final IndexedSeq contacts,
                                final int numOfResults, final PredictionContext context) {
        final IndexedSeq fullCompletionsAndQuickFixes = completionCandidateGenerator.
                generate(originalToken, contacts, numOfResults, context);
        // The trimmed list is what the result carries; the full list stays in scope only so it can
        // be fed to getTopCorrections.
        final IndexedSeq completionsAndQuickFixes = topCompletionsCandidateSelector.getTopCandidates(fullCompletionsAndQuickFixes, numOfResults);
        final boolean shouldNotBeAutoReplaced = shouldNotBeAutoReplacedDecider.shouldNotBeAR(originalToken);
        // Example: if the head candidate is a quick fix, or the decider returns true, corrections
        // are skipped and the empty buffer below is used. The shouldNotBeAutoReplaced flag is
        // stored in the result in both branches, so callers can still see it.
        if ((completionsAndQuickFixes.isEmpty() || !((ReplacementCandidate) completionsAndQuickFixes.head()).suggestionCandidate().quickFix()) && !shouldNotBeAutoReplaced) {
            final IndexedSeq corrections = getTopCorrections(originalToken, contacts, numOfResults, fullCompletionsAndQuickFixes, context.fieldType());
            return new CandidateGeneratorResult(completionsAndQuickFixes, corrections, shouldNotBeAutoReplaced);
        }
        return new CandidateGeneratorResult(completionsAndQuickFixes, BufferDefaults.INSTANCE.getEmptyBuffer(), shouldNotBeAutoReplaced);
    }

    /**
     * Any field type other than FieldType.Text yields an empty buffer. For Text, candidates are
     * generated from the token, contacts and full completion list, then cut to the top
     * numOfResults by the corrections selector.
     */
    public IndexedSeq getTopCorrections(final Token originalToken, final IndexedSeq contacts, final int numOfResults, final IndexedSeq fullCompletionsAndQuickFixes, final FieldType fieldType) {
        if (FieldType.Text.equals(fieldType)) {
            final IndexedSeq correctionCandidates = correctionCandidateGenerator.generate(originalToken, contacts, fullCompletionsAndQuickFixes);
            return topCorrectionsCandidateSelector.getTopCandidates(correctionCandidates, numOfResults);
        }
        else return BufferDefaults.INSTANCE.getEmptyBuffer();
    }

    public CompletionAndCorrectionCandidateGenerator(final IReplacementCandidateGenerator completionCandidateGenerator, final IReplacementCandidateSelector topCompletionsCandidateSelector, final IReplacementCandidateSelector topCorrectionsCandidateSelector, final ICorrectionCandidateGenerator correctionCandidateGenerator, final IShouldNotBeAutoReplacedDecider shouldNotBeAutoReplacedDecider) {
        this.completionCandidateGenerator = completionCandidateGenerator;
        this.topCompletionsCandidateSelector = topCompletionsCandidateSelector;
        this.topCorrectionsCandidateSelector = topCorrectionsCandidateSelector;
        this.correctionCandidateGenerator = correctionCandidateGenerator;
        this.shouldNotBeAutoReplacedDecider = shouldNotBeAutoReplacedDecider;
        // Calls the trait initializer, whose body is empty.
        ICompletionAndCorrectionCandidateGenerator$class.$init$(this);
    }
}
