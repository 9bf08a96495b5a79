package ginger.wordPrediction.spelling;

import ginger.text.CollectionBridge;
import ginger.text.ListReverser;

import scala.c.ai;
import scala.c.ax;
import scala.collection.SeqLike;
import scala.collection.ap;
import scala.collection.aq;
import scala.collection.bd;
import scala.dt;
import scala.e.g;
import scala.e.u;
import ginger.text.StringPredicates;

/**
 * Ranks the originals by a descending tuple key, removes duplicates by exact text, and returns at
 * most topN.
 */
public class OriginalsCompletionCandidateSelector
        implements IReplacementCandidateSelector
{
	public ap getTopCandidates(ap originals,
            int topN) {
		return
				CollectionBridge.INSTANCE.wrap(
						((SeqLike) CollectionBridge.INSTANCE.wrap((bd)
										originals.a(new g() {
													public dt apply(final ReplacementCandidate c) {
													// Key order: quick fix, n-gram order, personal
													// vocabulary, a complete non-all-caps word (no added
													// characters), then frequency. An earlier field
													// always dominates a later one.
													return new dt(
															u.a(c.suggestionCandidate().quickFix()),
															u.a(c.suggestionCandidate().ngramOrder()),
															u.a(c.suggestionCandidate().fromPersonalVocab()),
															u.a(c.numOfAdditionalCharacters() ==
														0 && !StringPredicates.INSTANCE.isAllCaps(
								c.text())),
						u.a(c.suggestionCandidate().frequency()));
						}

						@Override
						public Object apply(final Object o) {
							return apply((ReplacementCandidate) o);
						}
					}, ListReverser.instance.reverse2(ai.a.a(
										scala.c.aq.a, ax.a,
										scala.c.aq.a, scala.c.aq.a, ax.a))
										)
										).distinctBy(new g() {
											public CharSequence apply(
													final ReplacementCandidate c) {
											return c.text();
										}

										@Override
										public Object apply(final Object o) {
											return apply((ReplacementCandidate) o);
										}
									}, aq.a.c())).j_().d(topN)).
				take(topN);
	}
}
