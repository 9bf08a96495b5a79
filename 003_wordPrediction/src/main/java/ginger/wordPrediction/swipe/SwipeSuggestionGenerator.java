package ginger.wordPrediction.swipe;

import ginger.b.x;
import ginger.wordPrediction.storage.byteBuffers.ITrie;

import scala.collection.ap;
import scala.collection.aq;
import scala.dw;

/**
 * Turns a swipe into suggestions by normalizing it, generating candidates, picking the top ones
 * and wrapping each as a suggestion.
 */
public class SwipeSuggestionGenerator implements ISwipeSuggestionGenerator {
    private final ISwipeInfoNormalizer swipeInfoNormalizer;

    private final ISwipeCandidateGenerator candidateGenerator;

    public final ISwipeCandidateSelector selector;

    /**
     * The trie argument is accepted but not stored.
     */
    public SwipeSuggestionGenerator(ISwipeInfoNormalizer swipeInfoNormalizer, ISwipeCandidateGenerator candidateGenerator, ISwipeCandidateSelector swipeCandidateSelector, ITrie trie) {

        this.swipeInfoNormalizer = swipeInfoNormalizer;
        this.candidateGenerator = candidateGenerator;
        this.selector = swipeCandidateSelector;

    }

    @Override
    public ap getSwipeSuggestions(ap prevWords, ISwipeInfo swipeInfo, int maxNumOfResults) {

        // Everything below works on the normalized swipe, never on the raw input.
        ISwipeInfo normalizedInfo = swipeInfoNormalizer.normalize(swipeInfo);

        ap suggestions;
        // A swipe whose normalized path is empty skips candidate generation and selection
        // entirely.
        if (normalizedInfo.path().isEmpty()) {
            suggestions = dw.a.c().f();
        } else {
            ap candidates = candidateGenerator.generate(prevWords, normalizedInfo);

            // Selection runs inside a call labelled "Swipe_getTopCandidates", with the supplier
            // carrying the candidates and result limit.
            ap topCandidates = (ap) x.a.a("Swipe_getTopCandidates", new TopCandidatesSupplier(this, maxNumOfResults, candidates));


            // Each selected candidate becomes exactly one suggestion, in the order the selector
            // returned.
            suggestions = (ap) topCandidates.map(new SuggestionMapper(this), aq.a.c());
        }

        return suggestions;
    }


}
