package ginger.wordPrediction.swipe;

import scala.collection.ba;
import scala.collection.ek;
import scala.collection.ew;
import scala.collection.ig;
import scala.e.g;

/**
 * Runs a job by asking the generator for candidates of each item in turn.
 */
public class SwipeGenerationJobExecutor implements ISwipeGenerationJobExecutor {
    public final IFirstLastLetterSwipeCandidateGenerator ginger$wordPrediction$swipe$SwipeGenerationJobExecutor$$generator;

    public SwipeGenerationJobExecutor(IFirstLastLetterSwipeCandidateGenerator generator) {
        this.ginger$wordPrediction$swipe$SwipeGenerationJobExecutor$$generator = generator;
    }

    public ek execute(SwipeGenerationJob job, final AnchorSet anchors, final ISwipeInfo swipeInfo) {
        // Results are concatenated in item order into one list; an item yielding nothing adds
        // nothing.
        return ((ig) job.jobItems().j_().flatMap(new g() {
            public final ba apply(SwipeGenerationJobItem v) {
                return ginger$wordPrediction$swipe$SwipeGenerationJobExecutor$$generator.generate(v, anchors, swipeInfo);
            }

            @Override
            public final Object apply(Object v1) {
                return apply((SwipeGenerationJobItem) v1);
            }
        }, ew.a.a())).toList();
    }
}
