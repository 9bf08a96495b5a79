/*
 * Builds correction candidates for a token. A prefix-variation creator first lists alternative
 * spellings of the token. For each spelling, the suggestion generator looks for a completion in
 * the given context. Each suggestion found becomes a ReplacementCandidate that carries the
 * variation's similarity, and variations with no suggestion are dropped. The whole pipeline is a
 * lazy view, so suggestions are computed only when the caller iterates the result, and again on
 * each further traversal.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.DetailedSuggestion;
import ginger.wordPrediction.ICorrectionDetailedSuggestionGenerator;
import ginger.wordPrediction.Token;

import scala.collection.IndexedSeq;
import scala.collection.Iterable;
import scala.collection.IterableView;
import scala.collection.IterableView$;
import scala.collection.immutable.List;
import scala.collection.TraversableViewLike;

public class TwoReplacementsCorrectionCandidateGenerator implements ITwoReplacementsCorrectionCandidateGenerator {
    private final IPrefixVariationsCreator multipleReplacementsPrefixVariationCreator;
    private final ICorrectionDetailedSuggestionGenerator correctionDetailedSuggestionGenerator;
    private final IReplacementCandidateForDetailedSuggestionCreator replacementCandidateForDetailedSuggestionCreator;

    public TwoReplacementsCorrectionCandidateGenerator(IPrefixVariationsCreator multipleReplacementsPrefixVariationCreator, ICorrectionDetailedSuggestionGenerator correctionDetailedSuggestionGenerator, IReplacementCandidateForDetailedSuggestionCreator replacementCandidateForDetailedSuggestionCreator) {
        this.multipleReplacementsPrefixVariationCreator = multipleReplacementsPrefixVariationCreator;
        this.correctionDetailedSuggestionGenerator = correctionDetailedSuggestionGenerator;
        this.replacementCandidateForDetailedSuggestionCreator = replacementCandidateForDetailedSuggestionCreator;
    }

    @Override
    public Iterable generate(Token tokenToReplace, IndexedSeq context) {
        // The token is treated as first in the sentence exactly when the context holds one
        // element.
        Iterable variations = this.multipleReplacementsPrefixVariationCreator.getVariations(tokenToReplace, context.size() == 1);
        // Lowercased once, with the default locale, and shared by every variation.
        String originalInLowerCase = tokenToReplace.text().toLowerCase();
        // Converted to an immutable List once, so every variation is looked up against the same
        // list.
        List contextAsList = context.toList();
        // The map must come before the filter: mapping can produce null, and filtering afterwards
        // keeps nulls from the caller. Example: if only variation A of {A, B} has a suggestion,
        // the result holds one candidate.
        return (IterableView) ((TraversableViewLike) variations.view().map(new TwoReplacementsCorrectionCandidateGenerator$$anonfun$1(this, tokenToReplace, originalInLowerCase, contextAsList), IterableView$.MODULE$.canBuildFrom())).filter(new TwoReplacementsCorrectionCandidateGenerator$$anonfun$2(this));
    }

    /**
     * The variation's prefix, not the token's own text, is what gets completed; a null suggestion
     * short-circuits to null, otherwise the lowercase original, the token and the variation's
     * similarity go to create.
     */
    public ReplacementCandidate ginger$wordPrediction$spelling$TwoReplacementsCorrectionCandidateGenerator$$getCorrectionForVariation(List context, String originalInLowerCase, PrefixVariation variation, Token tokenToReplace) {
        DetailedSuggestion suggestion = this.correctionDetailedSuggestionGenerator.generate(variation.prefix(), context);
        return suggestion == null ? null : this.replacementCandidateForDetailedSuggestionCreator.create(suggestion, originalInLowerCase, tokenToReplace, variation.similarity());
    }
}
