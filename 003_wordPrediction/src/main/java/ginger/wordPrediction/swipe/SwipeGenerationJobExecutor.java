/*
 * Runs one job by asking the shared candidate generator for the candidates of each job item, using
 * the same anchors and swipe info, and then concatenating the results in item order.
 */
package ginger.wordPrediction.swipe;

import scala.collection.Iterable;
import scala.collection.Seq;
import scala.collection.SeqView$;
import scala.collection.TraversableOnce;
import scala.runtime.AbstractFunction1;

public class SwipeGenerationJobExecutor implements ISwipeGenerationJobExecutor {
    public final IFirstLastLetterSwipeCandidateGenerator ginger$wordPrediction$swipe$SwipeGenerationJobExecutor$$generator;

    public SwipeGenerationJobExecutor(IFirstLastLetterSwipeCandidateGenerator generator) {
        this.ginger$wordPrediction$swipe$SwipeGenerationJobExecutor$$generator = generator;
    }

    public Seq execute(SwipeGenerationJob job, final AnchorSet anchors, final ISwipeInfo swipeInfo) {
        // flatMap over a view is lazy; toList forces every generator call here and returns a
        // concrete List.
        return ((TraversableOnce) job.jobItems().view().flatMap(new AbstractFunction1() {
            public final Iterable apply(SwipeGenerationJobItem v) {
                return ginger$wordPrediction$swipe$SwipeGenerationJobExecutor$$generator.generate(v, anchors, swipeInfo);
            }

            @Override
            public final Object apply(Object v1) {
                return apply((SwipeGenerationJobItem) v1);
            }
        }, SeqView$.MODULE$.canBuildFrom())).toList();
    }
}
