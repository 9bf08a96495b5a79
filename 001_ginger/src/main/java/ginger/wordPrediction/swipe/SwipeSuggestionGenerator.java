/*
 * Turns a raw swipe into ranked suggestions. The swipe info is normalized first, and an empty
 * normalized path returns an empty Vector. Otherwise candidates are generated from the context
 * words and the normalized info. The top numOfResults are then selected through the shared
 * TimedCache under a fixed operation name, and each selected candidate is wrapped as a
 * DetailedSuggestion.
 */
package ginger.wordPrediction.swipe;

import ginger.text.TimedCache;
import ginger.wordPrediction.DetailedSuggestion;
import ginger.wordPrediction.DetailedSuggestion$;
import ginger.wordPrediction.storage.byteBuffers.ITrie;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.package$;
import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;

public class SwipeSuggestionGenerator implements ISwipeSuggestionGenerator {
    private final ISwipeInfoNormalizer swipeInfoNormalizer;
    private final ISwipeCandidateGenerator candidateGenerator;
    public final ISwipeCandidateSelector selector;

    public SwipeSuggestionGenerator(ISwipeInfoNormalizer swipeInfoNormalizer, ISwipeCandidateGenerator candidateGenerator, ISwipeCandidateSelector selector, ITrie trie) {
        this.swipeInfoNormalizer = swipeInfoNormalizer;
        this.candidateGenerator = candidateGenerator;
        this.selector = selector;
    }

    @Override
    public IndexedSeq getSwipeSuggestions(IndexedSeq wordsInCurrentContext, ISwipeInfo swipeInfo, final int numOfResults) {
        ISwipeInfo normalizedSwipeInfo = this.swipeInfoNormalizer.normalize(swipeInfo);
        // The check is made on the normalized info, not the input, so a swipe that normalizes to
        // an empty path skips candidate generation and the cache entirely.
        if (normalizedSwipeInfo.path().isEmpty()) {
            return package$.MODULE$.Vector().empty();
        } else {
            final IndexedSeq candidates = this.candidateGenerator.generate(wordsInCurrentContext, normalizedSwipeInfo);
            String operationName = "Swipe_getTopCandidates";
            // Selection is passed as a deferred function, so TimedCache decides when it runs.
            // Candidates and numOfResults are captured as finals for it.
            IndexedSeq results = (IndexedSeq)TimedCache.instance.getOrCompute(operationName, new AbstractFunction0() {
                @Override
                public final IndexedSeq apply() {
                    return SwipeSuggestionGenerator.this.selector.getTopCandidates(candidates, numOfResults);
                }
            });
            // map keeps the order chosen by the selector, and the IndexedSeq builder keeps the
            // result an IndexedSeq with one suggestion per selected candidate.
            return (IndexedSeq)results.map(new AbstractFunction1() {
                public final DetailedSuggestion apply(SwipeCandidate candidate) {
                    // Only word, n-gram order and frequency come from the candidate. The remaining
                    // DetailedSuggestion parameters, positions 4 to 10, take the companion's
                    // defaults.
                    return new DetailedSuggestion(candidate.word(), candidate.ngramOrder(), candidate.frequency(),
                            DetailedSuggestion$.MODULE$.apply$default$4(), DetailedSuggestion$.MODULE$.apply$default$5(),
                            DetailedSuggestion$.MODULE$.apply$default$6(), DetailedSuggestion$.MODULE$.apply$default$7(),
                            DetailedSuggestion$.MODULE$.apply$default$8(), DetailedSuggestion$.MODULE$.apply$default$9(),
                            DetailedSuggestion$.MODULE$.apply$default$10());
                }

                @Override
                public final Object apply(Object candidate) {
                    return apply((SwipeCandidate) candidate);
                }
            }, IndexedSeq$.MODULE$.canBuildFrom());
        }
    }
}
