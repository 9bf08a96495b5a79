package ginger.wordPrediction.spelling;

import ginger.wordPrediction.DetailedSuggestion;
import ginger.wordPrediction.ICorrectionDetailedSuggestionGenerator;
import ginger.wordPrediction.Token;

import scala.collection.ap;
import scala.collection.ba;
import scala.collection.bi;
import scala.collection.bj;
import scala.collection.c.ao;
import scala.collection.iu;
import scala.e.g;
import scala.e.u;

public class TwoReplacementsCorrectionCandidateGenerator implements ITwoReplacementsCorrectionCandidateGenerator {
  private final IPrefixVariationsCreator multipleReplacementsPrefixVariationCreator;
  private final ICorrectionDetailedSuggestionGenerator correctionDetailedSuggestionGenerator;
  private final IReplacementCandidateForDetailedSuggestionCreator replacementCandidateForDetailedSuggestionCreator;

  public TwoReplacementsCorrectionCandidateGenerator(IPrefixVariationsCreator multipleReplacementsPrefixVariationCreator, ICorrectionDetailedSuggestionGenerator correctionDetailedSuggestionGenerator, IReplacementCandidateForDetailedSuggestionCreator replacementCandidateForDetailedSuggestionCreator) {
    this.multipleReplacementsPrefixVariationCreator = multipleReplacementsPrefixVariationCreator;
    this.correctionDetailedSuggestionGenerator = correctionDetailedSuggestionGenerator;
    this.replacementCandidateForDetailedSuggestionCreator = replacementCandidateForDetailedSuggestionCreator;
  }

  /**
   * A context of exactly one element marks the token as standing alone, which the variation
   * creator may score differently.
   */
  public ba generate(final Token user, ap context) {
    boolean isAlone = context.size() == 1;
    ba variations = this.multipleReplacementsPrefixVariationCreator.getVariations(user,isAlone);
    // Lower-cased once here, so every candidate is compared against the same original.
    final String original = user.text().toLowerCase();
    final ao contextList = context.toList();
    // The view is lazy, so suggestions are generated only as the result is traversed.
    return (bi) ((iu) variations.view().map(new g() {
      public final ReplacementCandidate apply(PrefixVariation variation) {
        return getCorrectionForVariation(contextList,original, variation, user);
      }
      public final Object apply(Object o) {
        return apply((PrefixVariation) o);
      }
    }, bj.a.a())).e(new g() {
      public final boolean apply(ReplacementCandidate candid) {
        return candid != null;
      }
      public final Object apply(Object o) {
        return u.a(apply((ReplacementCandidate) o));
      }
    });
  }

  public ReplacementCandidate getCorrectionForVariation(ao context,String original, PrefixVariation variation,
                                        Token user) {
    // Null means nothing fits this prefix in the context; the caller filters it out.
    DetailedSuggestion correctionDetails = this.correctionDetailedSuggestionGenerator.generate(variation.prefix(), context);
    if (correctionDetails == null) {
      return null;
    }
    // The variation's similarity carries over, so candidates from weaker edits keep their lower
    // score.
    return this.replacementCandidateForDetailedSuggestionCreator.create(correctionDetails,original, user,
        variation.similarity());
  }
}
