package ginger.wordPrediction.spelling;

import ginger.text.TimedCache;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.cc;
import scala.collection.ap;
import scala.collection.aq;
import scala.collection.c.bz;
import scala.dg;
import scala.e.a_2;
import scala.e.w;

public class AutoReplacementCandidateGenerator implements IReplacementCandidateGenerator {

    public final ICompletionAndCorrectionCandidateGenerator ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$completionAndCorrectionCandidateGenerator;

    public final IAutoReplaceFlagSetter ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$autoReplaceFlagSetter;

    public final IShouldAutoCorrectDecider ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$shouldAutoCorrectDecider;

    public final IShouldAutoCompleteDecider ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$shouldAutoCompleteDecider;

    public AutoReplacementCandidateGenerator(ICompletionAndCorrectionCandidateGenerator generator,
                                             IAutoReplaceFlagSetter autoReplaceFlagSetter,
                                             IShouldAutoCorrectDecider shouldAutoCorrectDecider,
                                             IShouldAutoCompleteDecider shouldAutoCompleteDecider) {
        this.ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$completionAndCorrectionCandidateGenerator
                = generator;
        this.ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$autoReplaceFlagSetter
                = autoReplaceFlagSetter;
        this.ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$shouldAutoCorrectDecider
                = shouldAutoCorrectDecider;
        this.ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$shouldAutoCompleteDecider
                = shouldAutoCompleteDecider;
        IReplacementCandidateGenerator$class.$init$(this);
    }

    /**
     * Picks between auto-correct, auto-complete or plain suggestions for the token. The result is
     * cached under one fixed key, so the cache decides whether a call recomputes.
     */
    @Override
    public ap generate(final Token token, final ap contextTokens, final int numOfResults, final PredictionContext predictionContext) {
        // The branches inside the closure leave through a thrown signal carrying this key; the
        // catch below unwraps only signals with this exact key.
        final Object nonLocalReturnKey = new Object();
        ap res;
        try {
            res = (ap) TimedCache.instance.getOrCompute("ReplacementCandidateGenerator",
                    new a_2() {

                        @Override
                        public ap apply() {
                            CandidateGeneratorResult candidates =
                                    ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$completionAndCorrectionCandidateGenerator.generate(
                                            token, contextTokens, numOfResults, predictionContext);

                            ap completions = candidates.topCompletions();
                            ap corrections = candidates.topCorrections();

                            // Nothing is auto-replaced when the generator vetoes it or the
                            // previous token is "#" or "@", so hashtags and mentions are left
                            // alone. Plain completions are returned.
                            if (candidates.shouldNotBeAR() ||
                                    (!contextTokens.isEmpty() &&
                                            tokensNotToReplaceAfter().e(contextTokens.last()))) {
                                throw rethrow(new w(nonLocalReturnKey, completions));
                            }
                            else if (!corrections.isEmpty() && !completions.isEmpty() &&
                                    ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$shouldAutoCorrectDecider.shouldAutoCorrect(
                                            (ReplacementCandidate) corrections.head(), new dg(completions.head()), token.text())) {
                                throw rethrow(new w(nonLocalReturnKey,
                                        ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$autoReplaceFlagSetter.set((ap)completions.a((ReplacementCandidate) corrections.head(),
                                                aq.a.c()), numOfResults)));
                            }
                            else if (!corrections.isEmpty() && completions.isEmpty()) {
                                if (ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$shouldAutoCorrectDecider.shouldAutoCorrect(
                                            (ReplacementCandidate) corrections.head(),
                                            scala.bx.a.a(),
                                            token.text())) {
                                    throw rethrow(new w(nonLocalReturnKey,
                                            ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$autoReplaceFlagSetter.set(corrections,
                                                    numOfResults)));
                                }
                                else {
                                    throw rethrow(new w(nonLocalReturnKey, corrections));
                                }
                            }
                            else {
                                // Empty completions are returned as they are, because the flag
                                // setter reads the head of the list.
                                if (completions.isEmpty()) {
                                    throw rethrow(new w(nonLocalReturnKey, completions));
                                }
                                if (ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$shouldAutoCompleteDecider.shouldAutoComplete(
                                        completions,
                                            token,
                                            numOfResults)) {
                                    throw rethrow(new w(nonLocalReturnKey,
                                        ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$autoReplaceFlagSetter.set(completions,
                                            numOfResults)));
                                }
                                else {
                                    return completions;
                                }
                            }
                        }
                    });
        }
        catch (Throwable e) {
            // Any other throwable, including a signal from a different call, is propagated
            // unchanged.
            if (e instanceof w && ((w) e).b() == nonLocalReturnKey) {
                res = (ap) ((w) e).c();
            }
            else {
                throw rethrow(e);
            }
        }
        return res;
    }

    /**
     * Previous tokens after which no auto-replace happens.
     */
    private final bz tokensNotToReplaceAfter = (bz) cc.a.c().a(
            cc.a.a((Object[]) new String[]{"#", "@"}));

    public bz tokensNotToReplaceAfter() {
        return tokensNotToReplaceAfter;
    }

    // Throws a checked throwable, such as the non-local return signal, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
