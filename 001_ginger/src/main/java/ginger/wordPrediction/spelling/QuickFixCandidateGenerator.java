/*
 * Turns a finished token into at most one replacement candidate by looking up its lower-cased text
 * in the quick-fix table. A candidate is produced only when a fix exists and differs from both the
 * token's current text and its original text. In every other case an empty buffer comes back. The
 * single candidate wraps the fix as a correction-type suggestion with a score of 0.0, and its
 * quick-fix flag is read from the client settings at generation time.
 */
package ginger.wordPrediction.spelling;

import ginger.text.BufferDefaults;
import ginger.wordPrediction.DetailedSuggestion;
import ginger.wordPrediction.DetailedSuggestion$;
import ginger.wordPrediction.IClientSettingsProvider;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import java.util.Objects;

import scala.Option;
import scala.Predef$;
import scala.collection.IndexedSeq;

public class QuickFixCandidateGenerator implements IReplacementCandidateGenerator {

    private final IQuickFixes quickFixes;
    private final IClientSettingsProvider clientSettingsProvider;

    public QuickFixCandidateGenerator(IQuickFixes quickFixes,
                                      IClientSettingsProvider clientSettingsProvider) {
        this.quickFixes = quickFixes;
        this.clientSettingsProvider = clientSettingsProvider;
        IReplacementCandidateGenerator$class.$init$(this);
    }

    @Override
    public IndexedSeq generate(final Token completedToken, IndexedSeq contextTokens, int completePosition, PredictionContext context) {
        // The key is lower-cased because QuickFixes stores its words lower-cased, so "Teh" and
        // "teh" reach the same entry; the fix that comes back keeps its stored case.
        Option quickFix = quickFixes.getQuickFix(completedToken.text().toLowerCase());
        if (quickFix.isEmpty()) {
            return BufferDefaults.INSTANCE.<ReplacementCandidate>getEmptyBuffer();
        }
        // no candidate when the fix would not change the token
        if (Objects.equals(quickFix.get(), completedToken.text())) {
            return BufferDefaults.INSTANCE.<ReplacementCandidate>getEmptyBuffer();
        }
        // Both checks compare case-sensitively. With text "ios" and a fix "iOS", neither matches,
        // so a change in letter case alone is still offered.
        if (Objects.equals(quickFix.get(), completedToken.originalText())) {
            return BufferDefaults.INSTANCE.<ReplacementCandidate>getEmptyBuffer();
        }
        // isQuickFixOn is asked of the settings provider on every call, so a changed setting
        // affects later candidates without rebuilding this generator. Every other suggestion and
        // candidate field after the explicit ones takes its declared default.
        return Predef$.MODULE$.wrapRefArray((Object[]) new ReplacementCandidate[]{new ReplacementCandidate(
                new DetailedSuggestion((String) quickFix.get(), 0, 0,
                        true, DetailedSuggestion$.MODULE$.apply$default$5(),
                        clientSettingsProvider.isQuickFixOn(),
                        DetailedSuggestion$.MODULE$.apply$default$7(),
                        ReplacementType$.MODULE$.Correction(),
                        DetailedSuggestion$.MODULE$.apply$default$9(),
                        DetailedSuggestion$.MODULE$.apply$default$10()),
                0.0,
                ReplacementCandidate$.MODULE$.apply$default$3(),
                ReplacementCandidate$.MODULE$.apply$default$4(),
                ReplacementCandidate$.MODULE$.apply$default$5())});
    }
}
