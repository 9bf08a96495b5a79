/*
 * Marks the top replacement candidate for auto-replace by rebuilding it with one flag in its
 * suggestion candidate set to true, and leaves every other candidate as it is. The client's
 * auto-spacing setting vetoes this when auto-spacing is off and the top candidate contains a
 * space, in which case the input comes back unchanged.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.IClientSettingsProvider;

import scala.collection.IndexedSeq;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.SeqView;

public class AutoReplaceFlagSetter implements IAutoReplaceFlagSetter {
    private final IClientSettingsProvider clientSettingsProvider;

    public AutoReplaceFlagSetter(IClientSettingsProvider clientSettingsProvider) {
        this.clientSettingsProvider = clientSettingsProvider;
    }

    @Override
    public IndexedSeq set(IndexedSeq candidates, int numOfResults) {
        // candidates must be non-empty, because head() throws on an empty sequence.
        ReplacementCandidate headOfCandidates = (ReplacementCandidate) candidates.head();

        if (!clientSettingsProvider.isAutoSpacingOn() && headOfCandidates.hasSpace()) {
            return candidates;
        }

        // Both copies keep every field at its current value (copy$default$N), except the sixth
        // argument of the suggestion candidate, which is forced to true.
        ReplacementCandidate headWithAutoReplace =
                headOfCandidates.copy(
                        headOfCandidates.suggestionCandidate().copy(
                            headOfCandidates.suggestionCandidate().copy$default$1(),
                            headOfCandidates.suggestionCandidate().copy$default$2(),
                            headOfCandidates.suggestionCandidate().copy$default$3(),
                            headOfCandidates.suggestionCandidate().copy$default$4(),
                            headOfCandidates.suggestionCandidate().copy$default$5(),
                            true,
                            headOfCandidates.suggestionCandidate().copy$default$7(),
                            headOfCandidates.suggestionCandidate().copy$default$8(),
                            headOfCandidates.suggestionCandidate().copy$default$9(),
                                headOfCandidates.suggestionCandidate().copy$default$10()),
                        headOfCandidates.copy$default$2(),
                        headOfCandidates.copy$default$3(),
                        headOfCandidates.copy$default$4(),
                        headOfCandidates.copy$default$5());

        SeqView tail = (SeqView) candidates.view().drop(1);
        // The capacity is only a size hint: the result holds the new head plus every remaining
        // candidate, so [a, b, c] becomes [a', b, c] whatever numOfResults is.
        ArrayBuffer buffer = new ArrayBuffer(numOfResults);
        buffer.$plus$eq(headWithAutoReplace);
        return buffer.$plus$plus$eq(tail);
    }
}
