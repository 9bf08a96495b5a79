/*
 * Turns a typed prefix into replacement candidates in three stages. First the prefix is expanded
 * into variations, then completions are generated for each variation, and finally each completion
 * is wrapped as a ReplacementCandidate carrying that variation's similarity. The variations are
 * walked as a lazy view and flatMapped through createCompletionsForVariation. Nothing is computed
 * until generate forces the view into an ArrayBuffer. The output keeps the order of the
 * variations, with each variation's completions grouped together.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.DetailedSuggestion;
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
    private final ICompletionDetailedSuggestionGenerator completionDetailedSuggestionGenerator;
    public final IReplacementCandidateForDetailedSuggestionCreator replacementCandidateForDetailedSuggestionCreator;

    @Override
    public IndexedSeq generate(final Token prefix, final IndexedSeq contacts, final int numOfResults, final PredictionContext context) {
        // Corrections are requested from the variations creator only when exactly one contact is
        // given; an empty sequence or two contacts both yield false.
        final boolean useCorrections = contacts.size() == 1;
        final Iterable prefixesAndDistances = prefixVariations.getVariations(prefix, useCorrections);
        // The lowercase form is computed once here and reused for every candidate instead of being
        // recomputed per completion.
        final String originalPrefixLowercase = prefix.text().toLowerCase();
        // The contacts are converted to a List once, because the suggestion generator takes a List
        // and would otherwise receive a conversion per variation.
        final List contactsList = contacts.toList();
        TraversableLike flatMapCompletions = (TraversableLike) prefixesAndDistances.view().flatMap(new scala.runtime.AbstractFunction1() {
            @Override
            public final Object apply(Object presim) {
                return createCompletionsForVariation((PrefixVariation) presim, prefix, contactsList, originalPrefixLowercase, numOfResults, context);
            }
        }, IterableView$.MODULE$.canBuildFrom());
        // Forcing into an ArrayBuffer evaluates every lazy step exactly once; returning the view
        // instead would rerun the generators on each traversal.
        return (IndexedSeq) flatMapCompletions.to(ArrayBuffer$.MODULE$.canBuildFrom());
    }

    /**
     * Asks the suggestion generator with a one-element sequence holding only the variation's
     * prefix. Each DetailedSuggestion is then mapped lazily to a candidate, using the original
     * lowercase prefix and token rather than the variation, plus the variation's similarity. A
     * view is returned, so the work happens when the caller forces it.
     */
    public Iterable createCompletionsForVariation(final PrefixVariation prefixAndSimilarity, final Token originalPrefix,
                                            final List contacts, final String originalPrefixLowercase, final int numOfResults,
                                            final PredictionContext context) {
       final Iterable completionCandidates = (Iterable) completionDetailedSuggestionGenerator.generate(
               Predef$.MODULE$.wrapRefArray((Object[]) new String[]{prefixAndSimilarity.prefix()}), contacts, numOfResults, context)
               .view().map(new scala.runtime.AbstractFunction1() {
                   @Override
                   public final Object apply(Object ds) {
                       return replacementCandidateForDetailedSuggestionCreator.create(
                               (DetailedSuggestion) ds, originalPrefixLowercase, originalPrefix, prefixAndSimilarity.similarity());
                   }
               }, SeqView$.MODULE$.canBuildFrom());
       return completionCandidates;
   }

    public CompletionCandidateGenerator(final IPrefixVariationsCreator prefixVariations, final ICompletionDetailedSuggestionGenerator completionDetailedSuggestionGenerator, final IReplacementCandidateForDetailedSuggestionCreator replacementCandidateForDetailedSuggestionCreator) {
        this.prefixVariations = prefixVariations;
        this.completionDetailedSuggestionGenerator = completionDetailedSuggestionGenerator;
        this.replacementCandidateForDetailedSuggestionCreator = replacementCandidateForDetailedSuggestionCreator;
        IReplacementCandidateGenerator$class.$init$(this);
    }
}
