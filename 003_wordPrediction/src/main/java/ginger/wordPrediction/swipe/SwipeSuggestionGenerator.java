/*
 * Turns a raw swipe into ranked suggestions. It normalizes the swipe info, generates candidates
 * from the previous words and the normalized path, keeps up to maxNumOfResults of them through the
 * selector, and maps each one to a DetailedSuggestion. An empty normalized path skips generation
 * and yields an empty Vector. Top-candidate selection is wrapped as a TopCandidatesSupplier and
 * passed to x.a.a under the label "Swipe_getTopCandidates".
 */
package ginger.wordPrediction.swipe;

import ginger.b.x;
import ginger.wordPrediction.storage.byteBuffers.ITrie;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.package$;

public class SwipeSuggestionGenerator implements ISwipeSuggestionGenerator {
    private final ISwipeInfoNormalizer swipeInfoNormalizer;

    private final ISwipeCandidateGenerator candidateGenerator;

    /**
     * Public because TopCandidatesSupplier reads it through its $outer reference.
     */
    public final ISwipeCandidateSelector selector;

    public SwipeSuggestionGenerator(ISwipeInfoNormalizer swipeInfoNormalizer, ISwipeCandidateGenerator candidateGenerator, ISwipeCandidateSelector swipeCandidateSelector, ITrie trie) {

        this.swipeInfoNormalizer = swipeInfoNormalizer;
        this.candidateGenerator = candidateGenerator;
        this.selector = swipeCandidateSelector;

    }

    @Override
    public IndexedSeq getSwipeSuggestions(IndexedSeq prevWords, ISwipeInfo swipeInfo, int maxNumOfResults) {

        // Everything after this step uses the normalized info. The raw swipeInfo is not read
        // again.
        ISwipeInfo normalizedInfo = swipeInfoNormalizer.normalize(swipeInfo);

        IndexedSeq suggestions;
        // The path is tested after normalization, so normalizing can empty it and make this method
        // return no suggestions.
        if (normalizedInfo.path().isEmpty()) {
            suggestions = package$.MODULE$.Vector().empty();
        } else {
            // The candidate generator is called only when the path is non-empty.
            IndexedSeq candidates = candidateGenerator.generate(prevWords, normalizedInfo);

            // The selector runs inside TopCandidatesSupplier.apply, so it sees the same candidates
            // and limit captured here.
            IndexedSeq topCandidates = (IndexedSeq) x.a.a("Swipe_getTopCandidates", new TopCandidatesSupplier(this, maxNumOfResults, candidates));


            // The selector's order is preserved, since map keeps the element order of the
            // IndexedSeq.
            suggestions = (IndexedSeq) topCandidates.map(new SuggestionMapper(this), IndexedSeq$.MODULE$.canBuildFrom());
        }

        return suggestions;
    }


}
