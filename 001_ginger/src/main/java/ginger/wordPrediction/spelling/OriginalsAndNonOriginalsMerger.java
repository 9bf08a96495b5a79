/*
 * Interleaves an original and a non-original candidate list into one ranking and returns its top
 * N. The recursive merge asks the chooser to pick between the two list heads, emits the winner and
 * leaves the loser's list intact, so each input keeps its own internal order. The merged list is
 * then reduced to distinct lower-cased texts, cut to topN and copied into an array-backed
 * sequence.
 */
package ginger.wordPrediction.spelling;

import ginger.text.CollectionBridge;

import scala.MatchError;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.collection.immutable.$colon$colon;
import scala.collection.immutable.List;
import scala.collection.immutable.Nil$;
import scala.reflect.ClassTag$;
import scala.Tuple2;
import ginger.text.StringPredicates;

public class OriginalsAndNonOriginalsMerger
		implements IOriginalsAndNonOriginalsMerger {

	private final IOriginalVsNonOriginalChooser chooser;
	public OriginalsAndNonOriginalsMerger(final IOriginalVsNonOriginalChooser chooser) {
		this.chooser = chooser;
	}

	private List<ReplacementCandidate> merge(List<ReplacementCandidate> original,
			List<ReplacementCandidate> notOriginal) {
		Tuple2<List<ReplacementCandidate>, List<ReplacementCandidate>> pair =
				new Tuple2(original, notOriginal);

		List<ReplacementCandidate> origCandidates = pair._1();
		List<ReplacementCandidate> notOrigCandidates = pair._2();
		// When one side is empty, the other list is the result unchanged.
		if (Nil$.MODULE$.equals(notOrigCandidates)) {
			return origCandidates;
		}
		else if (Nil$.MODULE$.equals(origCandidates)) {
			return notOrigCandidates;
		}
		else {
			if (origCandidates instanceof $colon$colon && notOrigCandidates instanceof $colon$colon) {
				$colon$colon origCandidates1 = ($colon$colon) origCandidates;
				ReplacementCandidate mainOrig = (ReplacementCandidate) origCandidates1.head();
				List otherOrigCandidates = origCandidates1.tl$1();

				$colon$colon notOrigCandidates1 = ($colon$colon) notOrigCandidates;
				ReplacementCandidate mainNotOrig = (ReplacementCandidate) notOrigCandidates1.head();
				List otherNotOrigCandidates = notOrigCandidates1.tl$1();

				// Example: with originals A,B and non-originals X, if the chooser picks X, then X
				// is emitted and A then faces an empty list, giving X,A,B.
				ReplacementCandidate winner = chooser.choose(mainOrig, mainNotOrig);
				if (winner == null ? mainOrig == null : winner.equals(mainOrig)) {
					return merge(otherOrigCandidates, notOriginal).$colon$colon(mainOrig);
				}
				else {
					return merge(original, otherNotOrigCandidates).$colon$colon(mainNotOrig);
				}
			}
			else {
				throw new MatchError(pair);
			}
		}
	}

	public IndexedSeq merge(final IndexedSeq original,
			final IndexedSeq notOriginal,
			final int topN) {
		// topN is applied after deduplication, so repeated texts do not use up slots.
		return Predef$.MODULE$.wrapRefArray(
				(Object[]) ((List) CollectionBridge.INSTANCE.wrap((IterableLike)
						this.merge(original.toList(),
								notOriginal.toList())
				).distinctBy(new scala.runtime.AbstractFunction1() {
							// Case is ignored when removing duplicates, so Color and color count
							// as one entry.
							public CharSequence apply(
									final ReplacementCandidate c) {
								return StringPredicates.INSTANCE.toLowerCaseSeq(
										c.text());
							}

							@Override
							public Object apply(final Object o) {
								return apply((ReplacementCandidate) o);
							}
						}, scala.collection.immutable.List$.MODULE$.canBuildFrom())
				).take(topN).toArray(
						ClassTag$.MODULE$.apply(ReplacementCandidate.class)));
	}
}
