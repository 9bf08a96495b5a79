package ginger.wordPrediction.spelling;

import ginger.text.CollectionBridge;

import scala.bt;
import scala.cc;
import scala.collection.ap;
import scala.collection.bd;
import scala.collection.c.a_2;
import scala.collection.c.ao;
import scala.collection.c.bs;
import scala.d.g;
import scala.dm;
import ginger.text.StringPredicates;

/**
 * Interleaves two ranked lists by repeatedly comparing their heads with the chooser, then drops
 * case-insensitive duplicates and keeps the top N.
 */
public class OriginalsAndNonOriginalsMerger
		implements IOriginalsAndNonOriginalsMerger {

	private final IOriginalVsNonOriginalChooser chooser;
	public OriginalsAndNonOriginalsMerger(final IOriginalVsNonOriginalChooser chooser) {
		this.chooser = chooser;
	}

	private ao<ReplacementCandidate> merge(ao<ReplacementCandidate> original,
			ao<ReplacementCandidate> notOriginal) {
		dm<ao<ReplacementCandidate>, ao<ReplacementCandidate>> pair =
				new dm(original, notOriginal);

		ao<ReplacementCandidate> origCandidates = pair.a();
		ao<ReplacementCandidate> notOrigCandidates = pair.b();
		// When one side is empty, the other is returned whole without consulting the chooser.
		if (bs.a.equals(notOrigCandidates)) {
			return origCandidates;
		}
		else if (bs.a.equals(origCandidates)) {
			return notOrigCandidates;
		}
		else {
			if (origCandidates instanceof a_2 && notOrigCandidates instanceof a_2) {
				a_2 origCandidates1 = (a_2) origCandidates;
				ReplacementCandidate mainOrig = (ReplacementCandidate) origCandidates1.head();
				ao otherOrigCandidates = origCandidates1.h();

				a_2 notOrigCandidates1 = (a_2) notOrigCandidates;
				ReplacementCandidate mainNotOrig = (ReplacementCandidate) notOrigCandidates1.head();
				ao otherNotOrigCandidates = notOrigCandidates1.h();

				ReplacementCandidate winner = chooser.choose(mainOrig, mainNotOrig);
				// If the original head wins, it goes first and the rest of the original list is
				// merged against the full non-original list; the same applies the other way round.
				if (winner == null ? mainOrig == null : winner.equals(mainOrig)) {
					// This recurses once per element, so stack depth grows with the combined
					// length of both lists.
					return merge(otherOrigCandidates, notOriginal).a(mainOrig);
				}
				else {
					return merge(original, otherNotOrigCandidates).a(mainNotOrig);
				}
			}
			else {
				throw new bt(pair);
			}
		}
	}

	/**
	 * Merges the full lists before cutting to topN. Deduplication keeps the first, better-placed
	 * candidate per lowercased text.
	 */
	public ap merge(final ap original,
			final ap notOriginal,
			final int topN) {
		return cc.a.a(
				(Object[]) ((ao) CollectionBridge.INSTANCE.wrap((bd)
						this.merge(original.toList(),
								notOriginal.toList())
				).distinctBy(new scala.e.g() {
							public CharSequence apply(
									final ReplacementCandidate c) {
								return StringPredicates.INSTANCE.toLowerCaseSeq(
										c.text());
							}

							@Override
							public Object apply(final Object o) {
								return apply((ReplacementCandidate) o);
							}
						}, scala.collection.c.ap.a.d())
				).h(topN).toArray(
						g.a.a(ReplacementCandidate.class)));
	}
}
