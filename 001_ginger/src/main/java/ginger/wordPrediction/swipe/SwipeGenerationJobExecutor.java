package ginger.wordPrediction.swipe;

import scala.collection.ba;
import scala.collection.ek;
import scala.collection.ew;
import scala.collection.ig;
import scala.e.g;

/**
 * Runs the generator on each item of a job and joins the results into one list, in item order.
 */
public class SwipeGenerationJobExecutor implements ISwipeGenerationJobExecutor {
	public final IFirstLastLetterSwipeCandidateGenerator generator;

	public SwipeGenerationJobExecutor(IFirstLastLetterSwipeCandidateGenerator generator) { this.generator = generator; }

	@Override
	public ek execute(SwipeGenerationJob job, final AnchorSet anchors, final ISwipeInfo swipeInfo) {
		return ((ig) job.jobItems().j_().flatMap(new g() {
			@Override
			public final Object apply(Object o) {
				return apply((SwipeGenerationJobItem) o);
			}

			public final ba apply(SwipeGenerationJobItem jobItem) {
				return generator.generate(jobItem, anchors, swipeInfo);
			}
		}, ew.a.a())).toList();
	}
}
