package ginger.wordPrediction.swipe;

import scala.c.ab;
import scala.cc;
import scala.collection.ap;
import scala.collection.bj;
import scala.collection.c.bz;
import scala.collection.d.bb;
import scala.collection.ig;
import scala.dw;
import scala.e.aa;
import scala.e.ad;
import scala.e.g;
import scala.e.u;

public class SwipeGenerationJobDivider implements ISwipeGenerationJobDivider {

	public SwipeGenerationJobDivider() {}

	/**
	 * Splits the candidates of all pairs into at most maxJobs jobs of near-equal size. Example: 10
	 * candidates and 4 jobs gives 3, 3, 2, 2.
	 */
	@Override
	public ap divide(bz input, int maxJobs) {
		int totalCandidateCount = u.e(((ig) input.view().map(new g() {
			public final int apply(FirstLastLetterPair x) {return x.amountOfCanidates(); }

			@Override
			public final Object apply(Object o) {return u.a(apply((FirstLastLetterPair) o)); }
		}, bj.a.a())).sum(ab.a));

		// Returns an empty list when there are no candidates; this check also keeps the division
		// below from using a divisor of zero.
		if (totalCandidateCount == 0) {
			// No swipe generation jobs shall be scheduled, as the FirstLastLetterPairs have no candidates
			return dw.a.c().f();
		}

		// Never more jobs than candidates, so every job receives at least one candidate.
		int numJobs = Math.min(totalCandidateCount, maxJobs);
		int candidatesPerJob = totalCandidateCount / numJobs;
		int additionalCandidatesTail = totalCandidateCount % numJobs;

		// Main algorithm: 
		// 1. Initially give each job the number of candidates computed before
		// 2. Now distribute remaining candidates among the first N jobs (i.e. starting from the beginning)

		bb jobBuilder = dw.a.b().b();

		// Pairs with no candidates are dropped, so the cursor never stops on an empty pair.
		aa cursorRef = aa.a(new SwipeGenerationJobDivider$InputCursor(this, input.view().e(new g() {
			public final boolean apply(FirstLastLetterPair x) {return x.amountOfCanidates() > 0;}

			@Override
			public final Object apply(Object o) {return u.a(apply((FirstLastLetterPair) o)); }
		}).toList(), 0));

		ad.a.c(cc.a.a(0), numJobs).foreach(new g() {
			@Override
			public final Object apply(Object o) {
				return apply(u.e(o));
			}

			public final bb apply(int jobIndex) {
				bb chunkBuilder = dw.a.b().b();
				int updatedWordsInJob = candidatesPerJob + (jobIndex < additionalCandidatesTail ? 1 : 0);
				cursorRef.a = nextChunk((SwipeGenerationJobDivider$InputCursor) cursorRef.a, updatedWordsInJob, chunkBuilder);
				return jobBuilder.e_(new SwipeGenerationJob((ap) chunkBuilder.b()));
			}
		});

		return (ap)jobBuilder.b();
	}

	/**
	 * Fills the chunk with ranges taken from consecutive pairs until size candidates are covered,
	 * and returns the cursor just past them. A job can therefore span several pairs.
	 */
	public SwipeGenerationJobDivider$InputCursor nextChunk(SwipeGenerationJobDivider$InputCursor inputCursor, int size, bb chunkBuilder) {
		int remainder = size;
		while (true) {
			FirstLastLetterPair currentPair = (FirstLastLetterPair) inputCursor.currentPairList().head();
			// The range ends at the pair's end or after remainder candidates, whichever comes
			// first.
			int restOfPair = Math.min(inputCursor.countInPair() + remainder, currentPair.amountOfCanidates());

			SwipeGenerationJobItem item = new SwipeGenerationJobItem(currentPair, inputCursor.countInPair(), restOfPair);
			chunkBuilder.e_(item);
			if (item.size() >= remainder) {
				return inputCursor.advance(item.size());
			} else {
				inputCursor = inputCursor.advance(item.size());
				remainder -= item.size();
			}
		}
	}

}
