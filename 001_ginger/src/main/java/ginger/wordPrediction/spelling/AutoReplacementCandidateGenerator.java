/*
 * Decides whether the best completion or correction is flagged for auto-replace. generate asks the
 * completion-and-correction generator for candidates, then consults the auto-correct and
 * auto-complete deciders; when one agrees, the chosen list goes through the flag setter. The whole
 * decision runs inside TimedCache.instance.getOrCompute under one fixed key. Every branch except
 * the last delivers its result by throwing a NonLocalReturnControl tagged with a per-call key,
 * which the catch block unwraps.
 */
package ginger.wordPrediction.spelling;

import ginger.text.TimedCache;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.immutable.Set;
import scala.Some;
import scala.runtime.AbstractFunction0;
import scala.runtime.NonLocalReturnControl;

public class AutoReplacementCandidateGenerator implements IReplacementCandidateGenerator {

    /**
     * Supplies the raw completions and corrections that every branch of generate starts from.
     */
    public final ICompletionAndCorrectionCandidateGenerator ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$completionAndCorrectionCandidateGenerator;

    /**
     * Applied to whichever list is chosen for auto-replace; it flags that list's head.
     */
    public final IAutoReplaceFlagSetter ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$autoReplaceFlagSetter;

    /**
     * Consulted only when corrections exist, with the top completion passed as Some or, when there
     * are no completions, as an empty Option.
     */
    public final IShouldAutoCorrectDecider ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$shouldAutoCorrectDecider;

    /**
     * Consulted only in the last branch, when no correction was applied and completions exist.
     */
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

    @Override
    public IndexedSeq generate(final Token token, final IndexedSeq contextTokens, final int numOfResults, final PredictionContext predictionContext) {
        // A fresh object is made for each call, so a NonLocalReturnControl carrying any other key
        // fails the identity check below and is rethrown.
        final Object nonLocalReturnKey = new Object();
        IndexedSeq res;
        try {
            res = (IndexedSeq) TimedCache.instance.getOrCompute("ReplacementCandidateGenerator",
                    new AbstractFunction0() {

                        @Override
                        public IndexedSeq apply() {
                            CandidateGeneratorResult candidates =
                                    ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$completionAndCorrectionCandidateGenerator.generate(
                                            token, contextTokens, numOfResults, predictionContext);

                            IndexedSeq completions = candidates.topCompletions();
                            IndexedSeq corrections = candidates.topCorrections();

                            // In the blocked cases, plain completions come back with no flag:
                            // either the generator marked the candidates as not to be
                            // auto-replaced, or the last context token is in
                            // tokensNotToReplaceAfter. An empty context skips the second check.
                            if (candidates.shouldNotBeAR() ||
                                    (!contextTokens.isEmpty() &&
                                            tokensNotToReplaceAfter().contains(contextTokens.last()))) {
                                throw rethrow(new NonLocalReturnControl(nonLocalReturnKey, completions));
                            }
                            else if (!corrections.isEmpty() && !completions.isEmpty() &&
                                    ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$shouldAutoCorrectDecider.shouldAutoCorrect(
                                            (ReplacementCandidate) corrections.head(), new Some(completions.head()), token.text())) {
                                // Both lists are non-empty and the decider accepted the top
                                // correction, so it is prepended to the completions: correction c
                                // and completions [x, y] give [c, x, y], and c is then flagged.
                                throw rethrow(new NonLocalReturnControl(nonLocalReturnKey,
                                        ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$autoReplaceFlagSetter.set((IndexedSeq)completions.$plus$colon((ReplacementCandidate) corrections.head(),
                                                IndexedSeq$.MODULE$.canBuildFrom()), numOfResults)));
                            }
                            else if (!corrections.isEmpty() && completions.isEmpty()) {
                                // There are corrections but no completions, so the decider sees an
                                // empty Option for the completion; the corrections are flagged
                                // only if it agrees and are otherwise returned unflagged.
                                if (ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$shouldAutoCorrectDecider.shouldAutoCorrect(
                                            (ReplacementCandidate) corrections.head(),
                                            scala.Option$.MODULE$.empty(),
                                            token.text())) {
                                    throw rethrow(new NonLocalReturnControl(nonLocalReturnKey,
                                            ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$autoReplaceFlagSetter.set(corrections,
                                                    numOfResults)));
                                }
                                else {
                                    throw rethrow(new NonLocalReturnControl(nonLocalReturnKey, corrections));
                                }
                            }
                            else {
                                // Reached when there are no corrections, or when both lists exist
                                // but the decider rejected the correction; either way the
                                // corrections are dropped and only completions can come back.
                                if (completions.isEmpty()) {
                                    // With nothing to suggest, the empty completions are returned
                                    // before the auto-complete decider is asked.
                                    throw rethrow(new NonLocalReturnControl(nonLocalReturnKey, completions));
                                }
                                // The auto-complete decider sees all completions, the token and
                                // numOfResults; a yes flags the head completion.
                                if (ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$shouldAutoCompleteDecider.shouldAutoComplete(
                                        completions,
                                            token,
                                            numOfResults)) {
                                    throw rethrow(new NonLocalReturnControl(nonLocalReturnKey,
                                        ginger$wordPrediction$spelling$AutoReplacementCandidateGenerator$$autoReplaceFlagSetter.set(completions,
                                            numOfResults)));
                                }
                                else {
                                    // This is the only normal return from the function; every
                                    // other outcome leaves it by throwing.
                                    return completions;
                                }
                            }
                        }
                    });
        }
        catch (Throwable e) {
            // Only the signal carrying this call's key becomes the result; any other throwable,
            // including a NonLocalReturnControl with a different key, propagates unchanged through
            // rethrow.
            if (e instanceof NonLocalReturnControl && ((NonLocalReturnControl) e).key() == nonLocalReturnKey) {
                res = (IndexedSeq) ((NonLocalReturnControl) e).value();
            }
            else {
                throw rethrow(e);
            }
        }
        return res;
    }

    /**
     * Context tokens after which nothing is auto-replaced; generate looks up only the last context
     * element in this set.
     */
    private final Set tokensNotToReplaceAfter = (Set) Predef$.MODULE$.Set().apply(
            Predef$.MODULE$.wrapRefArray((Object[]) new String[]{"#", "@"}));

    public Set tokensNotToReplaceAfter() {
        return tokensNotToReplaceAfter;
    }

    // Throws a checked throwable, such as the non-local return signal, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
