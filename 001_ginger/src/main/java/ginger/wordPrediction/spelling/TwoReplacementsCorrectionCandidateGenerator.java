/*
 * Turns the multiple-replacement prefix variations of a token into replacement candidates. The
 * suggestion generator looks up each variation's prefix with the context, and the candidate
 * creator converts any hit, using the variation's similarity and the lower-cased original text.
 * Variations with no suggestion are dropped. The result is a lazy view, so the lookups run only
 * when a caller traverses it, and again on each traversal.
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
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class TwoReplacementsCorrectionCandidateGenerator implements ITwoReplacementsCorrectionCandidateGenerator {
  private final IPrefixVariationsCreator multipleReplacementsPrefixVariationCreator;
  private final ICorrectionDetailedSuggestionGenerator correctionDetailedSuggestionGenerator;
  private final IReplacementCandidateForDetailedSuggestionCreator replacementCandidateForDetailedSuggestionCreator;

  public TwoReplacementsCorrectionCandidateGenerator(IPrefixVariationsCreator multipleReplacementsPrefixVariationCreator, ICorrectionDetailedSuggestionGenerator correctionDetailedSuggestionGenerator, IReplacementCandidateForDetailedSuggestionCreator replacementCandidateForDetailedSuggestionCreator) {
    this.multipleReplacementsPrefixVariationCreator = multipleReplacementsPrefixVariationCreator;
    this.correctionDetailedSuggestionGenerator = correctionDetailedSuggestionGenerator;
    this.replacementCandidateForDetailedSuggestionCreator = replacementCandidateForDetailedSuggestionCreator;
  }

  public Iterable generate(final Token user, IndexedSeq context) {
    // A context of exactly one entry marks the token as standing alone, which the variation
    // creator receives as isAlone.
    boolean isAlone = context.size() == 1;
    Iterable variations = this.multipleReplacementsPrefixVariationCreator.getVariations(user,isAlone);
    // Lower-cased once here and shared by every candidate built from the variations.
    final String original = user.text().toLowerCase();
    // Converted to a List once, because getCorrectionForVariation passes a List to the suggestion
    // generator.
    final List contextList = context.toList();
    return (IterableView) ((TraversableViewLike) variations.view().map(new AbstractFunction1() {
      public final ReplacementCandidate apply(PrefixVariation variation) {
        return getCorrectionForVariation(contextList,original, variation, user);
      }
      public final Object apply(Object o) {
        return apply((PrefixVariation) o);
      }
    }, IterableView$.MODULE$.canBuildFrom())).filter(new AbstractFunction1() {
      public final boolean apply(ReplacementCandidate candid) {
        // Drops the null that getCorrectionForVariation returns when a variation has no
        // suggestion.
        return candid != null;
      }
      public final Object apply(Object o) {
        return BoxesRunTime.boxToBoolean(apply((ReplacementCandidate) o));
      }
    });
  }

  public ReplacementCandidate getCorrectionForVariation(List context,String original, PrefixVariation variation,
                                        Token user) {
    // Only the variation's prefix and the context reach the generator; the similarity is kept for
    // the creator.
    DetailedSuggestion correctionDetails = this.correctionDetailedSuggestionGenerator.generate(variation.prefix(), context);
    if (correctionDetails == null) {
      return null;
    }
    return this.replacementCandidateForDetailedSuggestionCreator.create(correctionDetails,original, user,
        variation.similarity());
  }
}
