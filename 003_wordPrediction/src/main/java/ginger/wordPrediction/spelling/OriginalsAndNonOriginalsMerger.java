package ginger.wordPrediction.spelling;

import ginger.b.b_2;

import scala.bt;
import scala.cc;
import scala.collection.ap;
import scala.collection.bd;
import scala.collection.c.a_2;
import scala.collection.c.ao;
import scala.collection.c.bs;
import scala.d.g;
import scala.dm;

public class OriginalsAndNonOriginalsMerger implements IOriginalsAndNonOriginalsMerger {

    private final IOriginalVsNonOriginalChooser chooser;


    public OriginalsAndNonOriginalsMerger(IOriginalVsNonOriginalChooser chooser) {
        this.chooser = chooser;
	}

	/**
	 * Merges two ranked lists pairwise, always taking the chooser's winner of the two heads, like
	 * a merge step of merge sort.
	 */
	private ao merge(ao originals, ao nonOriginals) {
		dm pair = new dm(originals, nonOriginals);

		{
			ao originals2 = (ao) pair.a();
			ao nonOriginals2 = (ao) pair.b();
			// An empty side returns the other list unchanged.
			if (bs.a.equals(nonOriginals2))
				return originals2;
		}

		{
			ao originals2 = (ao) pair.a();
			ao nonOriginals2 = (ao) pair.b();
			if (bs.a.equals(originals2))
				return nonOriginals2;
		}


		{
			ao originals2 = (ao) pair.a();
			ao nonOriginals2 = (ao) pair.b();
			if (originals2 instanceof a_2) {
				a_2 cons = (a_2) originals2;
				ReplacementCandidate original = (ReplacementCandidate) cons.head();
				ao restOfOriginals = cons.h();

				if (nonOriginals2 instanceof a_2) {
					a_2 cons2 = (a_2) nonOriginals2;
					ReplacementCandidate nonOriginal = (ReplacementCandidate) cons2.head();
					ao restOfNonOriginals = cons2.h();

					ReplacementCandidate theBest = chooser.choose(original, nonOriginal);

					// When the original wins, only the originals list advances; the losing
					// non-original head is compared again next step.
					return ((theBest == null) ? (original == null) : theBest.equals(original)) ?
							merge(restOfOriginals, nonOriginals).a(original) :
							merge(originals, restOfNonOriginals).a(nonOriginal);

				}
			}
		}

		// Reached only if a list is neither empty nor a cons cell.
		throw new bt(pair);
	}

	@Override
	public ap merge(ap originals, ap nonOriginals, int amount) {
		// Duplicates by normalized text are removed after merging, keeping the first, then at most
		// amount items are returned.
		return cc.a.a((Object[]) ((ao) b_2.a.a((bd) merge(originals.toList(), nonOriginals.toList()))
				.a(new OriginalsAndNonOriginalsMerger$$anonfun$merge$1(this), scala.collection.c.ap.a.d())).h(amount).toArray(g.a.a(ReplacementCandidate.class)));
	}

}
