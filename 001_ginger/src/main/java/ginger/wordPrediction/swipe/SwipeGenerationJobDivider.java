/*
 * Splits the candidates of a set of first/last-letter pairs into at most maxJobs jobs of nearly
 * equal size. divide totals the candidates and works out each job's share. It then calls nextChunk
 * once per job, handing over an InputCursor so that each job starts where the previous one
 * stopped. One job may span several pairs, and one pair may be split across jobs.
 */
package ginger.wordPrediction.swipe;

import scala.math.Numeric.IntIsIntegral$;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IterableView$;
import scala.collection.immutable.Set;
import scala.collection.mutable.Builder;
import scala.collection.TraversableOnce;
import scala.package$;
import scala.runtime.ObjectRef;
import scala.runtime.RichInt$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class SwipeGenerationJobDivider implements ISwipeGenerationJobDivider {

	public SwipeGenerationJobDivider() {}

	@Override
	public IndexedSeq divide(Set input, int maxJobs) {
		// Adds up amountOfCanidates over every pair in the set.
		int totalCandidateCount = BoxesRunTime.unboxToInt(((TraversableOnce) input.view().map(new AbstractFunction1() {
			public final int apply(FirstLastLetterPair x) {return x.amountOfCanidates(); }

			@Override
			public final Object apply(Object o) {return BoxesRunTime.boxToInteger(apply((FirstLastLetterPair) o)); }
		}, IterableView$.MODULE$.canBuildFrom())).sum(IntIsIntegral$.MODULE$));

		if (totalCandidateCount == 0) {
			// No swipe generation jobs shall be scheduled, as the FirstLastLetterPairs have no candidates
			return package$.MODULE$.Vector().empty();
		}

		// There are never more jobs than candidates. Example: 10 candidates and 4 jobs give 2 per
		// job with a tail of 2, so jobs 0 and 1 take 3 each and jobs 2 and 3 take 2 each.
		int numJobs = Math.min(totalCandidateCount, maxJobs);
		int candidatesPerJob = totalCandidateCount / numJobs;
		int additionalCandidatesTail = totalCandidateCount % numJobs;

		// Main algorithm: 
		// 1. Initially give each job the number of candidates computed before
		// 2. Now distribute remaining candidates among the first N jobs (i.e. starting from the beginning)

		Builder jobBuilder = package$.MODULE$.IndexedSeq().newBuilder();

		// Pairs with no candidates are filtered out, because nextChunk would otherwise add an
		// empty item for them. The ObjectRef lets the per-job closure replace the cursor after
		// each chunk.
		ObjectRef cursorRef = ObjectRef.create(new SwipeGenerationJobDivider$InputCursor(this, input.view().filter(new AbstractFunction1() {
			public final boolean apply(FirstLastLetterPair x) {return x.amountOfCanidates() > 0;}

			@Override
			public final Object apply(Object o) {return BoxesRunTime.boxToBoolean(apply((FirstLastLetterPair) o)); }
		}).toList(), 0));

		RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), numJobs).foreach(new AbstractFunction1() {
			@Override
			public final Object apply(Object o) {
				return apply(BoxesRunTime.unboxToInt(o));
			}

			public final Builder apply(int jobIndex) {
				Builder chunkBuilder = package$.MODULE$.IndexedSeq().newBuilder();
				int updatedWordsInJob = candidatesPerJob + (jobIndex < additionalCandidatesTail ? 1 : 0);
				cursorRef.elem = nextChunk((SwipeGenerationJobDivider$InputCursor) cursorRef.elem, updatedWordsInJob, chunkBuilder);
				return jobBuilder.$plus$eq(new SwipeGenerationJob((IndexedSeq) chunkBuilder.result()));
			}
		});

		return (IndexedSeq)jobBuilder.result();
	}

	/**
	 * Appends job items to chunkBuilder until size candidates are covered, then returns the cursor
	 * just past them. Each pass takes the smaller of the rest of the head pair and the remainder.
	 * Example: size 5 at count 8 of a 10-candidate pair adds [8,10) and then [0,3) of the next
	 * pair. Because head() is read unchecked, size must not exceed the candidates left after the
	 * cursor.
	 */
	public SwipeGenerationJobDivider$InputCursor nextChunk(SwipeGenerationJobDivider$InputCursor inputCursor, int size, Builder chunkBuilder) {
		int remainder = size;
		while (true) {
			FirstLastLetterPair currentPair = (FirstLastLetterPair) inputCursor.currentPairList().head();
			int restOfPair = Math.min(inputCursor.countInPair() + remainder, currentPair.amountOfCanidates());

			SwipeGenerationJobItem item = new SwipeGenerationJobItem(currentPair, inputCursor.countInPair(), restOfPair);
			chunkBuilder.$plus$eq(item);
			// Once the item covers what is left, the cursor is advanced past it; a pair that is
			// used up exactly moves the cursor to the next pair at 0.
			if (item.size() >= remainder) {
				return inputCursor.advance(item.size());
			} else {
				inputCursor = inputCursor.advance(item.size());
				remainder -= item.size();
			}
		}
	}

}
