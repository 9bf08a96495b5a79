/*
 * Interleaves two candidate lists into one, asking the chooser at each step which head goes next,
 * then keeps at most amount results as an array. merge(List, List) recurses. An empty side returns
 * the other side as it is. Otherwise the chosen head is placed first and the merge continues with
 * that head removed from its list. Each list's own order is kept in the result.
 */
package ginger.wordPrediction.spelling;

import ginger.b.b_2;

import scala.MatchError;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.collection.immutable.$colon$colon;
import scala.collection.immutable.List;
import scala.collection.immutable.Nil$;
import scala.reflect.ClassTag$;
import scala.Tuple2;

public class OriginalsAndNonOriginalsMerger implements IOriginalsAndNonOriginalsMerger {

    private final IOriginalVsNonOriginalChooser chooser;


    public OriginalsAndNonOriginalsMerger(IOriginalVsNonOriginalChooser chooser) {
        this.chooser = chooser;
	}

	private List merge(List originals, List nonOriginals) {
		Tuple2 pair = new Tuple2(originals, nonOriginals);

		{
			List originals2 = (List) pair._1();
			List nonOriginals2 = (List) pair._2();
			// Checked before the empty-originals case, so two empty lists return the originals
			// list, which is empty as well.
			if (Nil$.MODULE$.equals(nonOriginals2))
				return originals2;
		}

		{
			List originals2 = (List) pair._1();
			List nonOriginals2 = (List) pair._2();
			if (Nil$.MODULE$.equals(originals2))
				return nonOriginals2;
		}


		{
			List originals2 = (List) pair._1();
			List nonOriginals2 = (List) pair._2();
			if (originals2 instanceof $colon$colon) {
				$colon$colon cons = ($colon$colon) originals2;
				ReplacementCandidate original = (ReplacementCandidate) cons.head();
				List restOfOriginals = cons.tl$1();

				if (nonOriginals2 instanceof $colon$colon) {
					$colon$colon cons2 = ($colon$colon) nonOriginals2;
					ReplacementCandidate nonOriginal = (ReplacementCandidate) cons2.head();
					List restOfNonOriginals = cons2.tl$1();

					ReplacementCandidate theBest = chooser.choose(original, nonOriginal);

					// A result equal to original by equals, or null when original is null, counts
					// as picking the original; anything else takes the non-original head. Each
					// step removes one element without tail recursion, so stack depth grows with
					// the total length of both lists.
					return ((theBest == null) ? (original == null) : theBest.equals(original)) ?
							merge(restOfOriginals, nonOriginals).$colon$colon(original) :
							merge(originals, restOfNonOriginals).$colon$colon(nonOriginal);

				}
			}
		}

		// A Scala List is either Nil or a cons cell, so with both sides non-empty the branch above
		// always returns first.
		throw new MatchError(pair);
	}

	@Override
	public IndexedSeq merge(IndexedSeq originals, IndexedSeq nonOriginals, int amount) {
		// The merged list and the text function go through b_2.a.a and its a method. take(amount)
		// then keeps at most the first amount elements, and an amount of zero or less yields an
		// empty array.
		return Predef$.MODULE$.wrapRefArray((Object[]) ((List) b_2.a.a((IterableLike) merge(originals.toList(), nonOriginals.toList()))
				.a(new OriginalsAndNonOriginalsMerger$$anonfun$merge$1(this), scala.collection.immutable.List$.MODULE$.canBuildFrom())).take(amount).toArray(ClassTag$.MODULE$.apply(ReplacementCandidate.class)));
	}

}
