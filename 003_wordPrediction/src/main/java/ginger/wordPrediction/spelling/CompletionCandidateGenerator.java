/*
 * Generates replacement candidates for a token by completing each of its prefix variations.
 * generate asks the prefix variations creator for variations; for each one, the detailed
 * suggestion generator completes the variation's prefix given the preceding tokens, and each
 * suggestion becomes a replacement candidate carrying the variation's similarity. The work runs
 * through lazy views and is materialized once into an ArrayBuffer at the end of generate.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.ICompletionDetailedSuggestionGenerator;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.Iterable;
import scala.collection.IterableView$;
import scala.collection.immutable.List;
import scala.collection.mutable.ArrayBuffer$;
import scala.collection.SeqView$;
import scala.collection.TraversableLike;

public class CompletionCandidateGenerator implements IReplacementCandidateGenerator {

    private final IPrefixVariationsCreator prefixVariations;

    private final ICompletionDetailedSuggestionGenerator detailedSuggestionGenerator;

    /**
     * Public so the per-suggestion mapping function can reach the creator.
     */
    public final IReplacementCandidateForDetailedSuggestionCreator ginger$wordPrediction$spelling$CompletionCandidateGenerator$$replacementCandidateForDetailedSuggestionCreator;

    public CompletionCandidateGenerator(IPrefixVariationsCreator prefixVariations, ICompletionDetailedSuggestionGenerator detailedSuggestionGenerator, IReplacementCandidateForDetailedSuggestionCreator replacementCandidateForDetailedSuggestionCreator) {
        super();
        this.prefixVariations = prefixVariations;
        this.detailedSuggestionGenerator = detailedSuggestionGenerator;
        this.ginger$wordPrediction$spelling$CompletionCandidateGenerator$$replacementCandidateForDetailedSuggestionCreator = replacementCandidateForDetailedSuggestionCreator;
        IReplacementCandidateGenerator$class.$init$(this);
    }

    @Override
    public IndexedSeq generate(final Token tokenToReplace,IndexedSeq precedingTokens, final int maximumNumberOfSuggestions, final PredictionContext predictionContext) {
        // The token counts as first in the sentence only when exactly one preceding token is
        // given, e.g. size 1 gives true, while sizes 0 or 2 give false.
        final boolean isFirstInSentence = precedingTokens.size() == 1;
        final Iterable prefixVariationsAsList = prefixVariations.getVariations(tokenToReplace, isFirstInSentence);
        final String originalInLowerCase = tokenToReplace.text().toLowerCase();
        final List originalWithPrecedingTokens = precedingTokens.toList();

        // The maximum is passed per variation, so the combined result is not capped here: three
        // variations with limit 5 can give 15 candidates if each returns 5. Nothing is computed
        // until the to(ArrayBuffer) call walks the view.
        final IndexedSeq result = (IndexedSeq) ((TraversableLike) prefixVariationsAsList.view().flatMap(new CompletionCandidateGenerator$$anonfun$generate$1(this, tokenToReplace, maximumNumberOfSuggestions, predictionContext, originalInLowerCase, originalWithPrecedingTokens), IterableView$.MODULE$.canBuildFrom())).to(ArrayBuffer$.MODULE$.canBuildFrom());

        return result;
    }

    public Iterable ginger$wordPrediction$spelling$CompletionCandidateGenerator$$createCompletionsForVariation(PrefixVariation variation, final Token tokenToReplace, List originalWithPrecedingTokens, String originalInLowerCase, int maximumNumberOfSuggestions, PredictionContext predictionContext){
        // The prefix is wrapped as a one-element sequence; the mapping over the returned view is
        // lazy and runs only when generate copies the outer view into an ArrayBuffer.
        return (Iterable) detailedSuggestionGenerator.generate(Predef$.MODULE$.wrapRefArray((Object[])(Object[])(new String[]{variation.prefix()})), originalWithPrecedingTokens, maximumNumberOfSuggestions, predictionContext).view().map(new CompletionCandidateGenerator$$anonfun$ginger$wordPrediction$spelling$CompletionCandidateGenerator$$createCompletionsForVariation$1(this,variation,tokenToReplace,originalInLowerCase), SeqView$.MODULE$.canBuildFrom());
    }

}
