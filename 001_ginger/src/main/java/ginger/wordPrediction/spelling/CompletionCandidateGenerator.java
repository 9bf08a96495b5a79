package ginger.wordPrediction.spelling;

import ginger.wordPrediction.DetailedSuggestion;
import ginger.wordPrediction.ICompletionDetailedSuggestionGenerator;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.cc;
import scala.collection.ap;
import scala.collection.ba;
import scala.collection.bj;
import scala.collection.c.ao;
import scala.collection.d.g;
import scala.collection.ew;
import scala.collection.hd;

/**
 * Produces completions for every prefix variation, not only for the literal prefix.
 */
public class CompletionCandidateGenerator implements IReplacementCandidateGenerator {
    private final IPrefixVariationsCreator prefixVariations;
    private final ICompletionDetailedSuggestionGenerator completionDetailedSuggestionGenerator;
    public final IReplacementCandidateForDetailedSuggestionCreator replacementCandidateForDetailedSuggestionCreator;

    @Override
    public ap generate(final Token prefix, final ap contacts, final int numOfResults, final PredictionContext context) {
        // Correction-based prefix variations are requested only when exactly one contact entry is
        // present; zero or several entries disable them.
        final boolean useCorrections = contacts.size() == 1;
        final ba prefixesAndDistances = prefixVariations.getVariations(prefix, useCorrections);
        final String originalPrefixLowercase = prefix.text().toLowerCase();
        final ao contactsList = contacts.toList();
        // The flat map runs over a view, so each variation's completion lookup is evaluated lazily
        // until the final conversion forces it.
        hd flatMapCompletions = (hd) prefixesAndDistances.view().flatMap(new scala.e.g() {
            @Override
            public final Object apply(Object presim) {
                return createCompletionsForVariation((PrefixVariation) presim, prefix, contactsList, originalPrefixLowercase, numOfResults, context);
            }
        }, bj.a.a());
        // Forcing the view into a concrete collection here means callers never receive lazy,
        // re-evaluating results.
        return (ap) flatMapCompletions.to(g.a.d());
    }

    public ba createCompletionsForVariation(final PrefixVariation prefixAndSimilarity, final Token originalPrefix,
                                            final ao contacts, final String originalPrefixLowercase, final int numOfResults,
                                            final PredictionContext context) {
       // Each variation is looked up as a single-prefix array, and that variation's similarity is
       // carried into every candidate it produces.
       final ba completionCandidates = (ba) completionDetailedSuggestionGenerator.generate(
               cc.a.a((Object[]) new String[]{prefixAndSimilarity.prefix()}), contacts, numOfResults, context)
               .j_().map(new scala.e.g() {
                   @Override
                   public final Object apply(Object ds) {
                       return replacementCandidateForDetailedSuggestionCreator.create(
                               (DetailedSuggestion) ds, originalPrefixLowercase, originalPrefix, prefixAndSimilarity.similarity());
                   }
               }, ew.a.a());
       return completionCandidates;
   }

    public CompletionCandidateGenerator(final IPrefixVariationsCreator prefixVariations, final ICompletionDetailedSuggestionGenerator completionDetailedSuggestionGenerator, final IReplacementCandidateForDetailedSuggestionCreator replacementCandidateForDetailedSuggestionCreator) {
        this.prefixVariations = prefixVariations;
        this.completionDetailedSuggestionGenerator = completionDetailedSuggestionGenerator;
        this.replacementCandidateForDetailedSuggestionCreator = replacementCandidateForDetailedSuggestionCreator;
        IReplacementCandidateGenerator$class.$init$(this);
    }
}
