/*
 * Runs one job: for each job item it asks the first/last-letter candidate generator for
 * candidates, using the same anchors and swipe info, and joins the results in item order.
 */
package ginger.wordPrediction.swipe;

import scala.collection.Iterable;
import scala.collection.Seq;
import scala.collection.SeqView$;
import scala.collection.TraversableOnce;
import scala.runtime.AbstractFunction1;

public class SwipeGenerationJobExecutor implements ISwipeGenerationJobExecutor {
	public final IFirstLastLetterSwipeCandidateGenerator generator;

	public SwipeGenerationJobExecutor(IFirstLastLetterSwipeCandidateGenerator generator) { this.generator = generator; }

	@Override
	public Seq execute(SwipeGenerationJob job, final AnchorSet anchors, final ISwipeInfo swipeInfo) {
		// toList forces the lazy view, so every generator call runs here rather than when the
		// result is read.
		return ((TraversableOnce) job.jobItems().view().flatMap(new AbstractFunction1() {
			@Override
			public final Object apply(Object o) {
				return apply((SwipeGenerationJobItem) o);
			}

			public final Iterable apply(SwipeGenerationJobItem jobItem) {
				return generator.generate(jobItem, anchors, swipeInfo);
			}
		}, SeqView$.MODULE$.canBuildFrom())).toList();
	}
}
