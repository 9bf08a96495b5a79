/*
 * Ranks original candidates by a five-part key and returns the first topN with distinct texts. The
 * key compares, in order, quick fix, ngram order, personal vocabulary, whether the candidate is an
 * exact non-all-caps text, and frequency. It uses Scala's lexicographic tuple ordering passed
 * through ListReverser.reverse2. Duplicates by exact text are removed after sorting and before the
 * cut.
 */
package ginger.wordPrediction.spelling;

import ginger.text.CollectionBridge;
import ginger.text.ListReverser;

import scala.math.Ordering$;
import scala.math.Ordering.Int$;
import scala.collection.SeqLike;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.IterableLike;
import scala.Tuple5;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;
import ginger.text.StringPredicates;

public class OriginalsCompletionCandidateSelector
        implements IReplacementCandidateSelector
{
	public IndexedSeq getTopCandidates(IndexedSeq originals,
            int topN) {
		return
				CollectionBridge.INSTANCE.wrap(
						((SeqLike) CollectionBridge.INSTANCE.wrap((IterableLike)
										originals.sortBy(new AbstractFunction1() {
													public Tuple5 apply(final ReplacementCandidate c) {
													// The fourth field is true only when no characters
													// were added and the text is not all capitals;
													// Boolean ordering puts false before true ahead of
													// any reversal.
													return new Tuple5(
															BoxesRunTime.boxToBoolean(c.suggestionCandidate().quickFix()),
															BoxesRunTime.boxToInteger(c.suggestionCandidate().ngramOrder()),
															BoxesRunTime.boxToBoolean(c.suggestionCandidate().fromPersonalVocab()),
															BoxesRunTime.boxToBoolean(c.numOfAdditionalCharacters() ==
														0 && !StringPredicates.INSTANCE.isAllCaps(
								c.text())),
						BoxesRunTime.boxToInteger(c.suggestionCandidate().frequency()));
						}

						@Override
						public Object apply(final Object o) {
							return apply((ReplacementCandidate) o);
						}
					}, ListReverser.instance.reverse2(Ordering$.MODULE$.Tuple5(
										scala.math.Ordering.Boolean$.MODULE$, Int$.MODULE$,
										scala.math.Ordering.Boolean$.MODULE$, scala.math.Ordering.Boolean$.MODULE$, Int$.MODULE$))
										)
										).distinctBy(new AbstractFunction1() {
											// Text comparison here is case-sensitive, unlike the
											// lower-cased deduplication in
											// OriginalsAndNonOriginalsMerger.
											public CharSequence apply(
													final ReplacementCandidate c) {
											return c.text();
										}

										@Override
										public Object apply(final Object o) {
											return apply((ReplacementCandidate) o);
										}
									}, IndexedSeq$.MODULE$.canBuildFrom())).view().take(topN)).
				take(topN);
	}
}
