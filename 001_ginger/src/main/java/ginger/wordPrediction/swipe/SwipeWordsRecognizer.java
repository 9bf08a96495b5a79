/*
 * Guesses candidate words for a swipe. Anchors and the set of first/last pairs are built once from
 * the swipe info. The pair set is then handed to the OrderingFactory together with a job divider
 * and a job executor. The words from every job are flattened and followed by the words from the
 * personal-vocabulary recognizer, which receives the same anchors and pairs.
 */
package ginger.wordPrediction.swipe;

import ginger.text.OrderingFactory;

import scala.collection.IndexedSeq;
import scala.collection.IterableView$;
import scala.collection.immutable.Set;
import scala.collection.Seq;
import scala.collection.TraversableOnce;
import scala.collection.TraversableViewLike;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class SwipeWordsRecognizer implements ISwipeWordsRecognizer {
    private final IAnchorBuilder anchorBuilder;
    private final IFirstLastPairsGenerator firstLastPairsGenerator;
    public final ISwipeGenerationJobDivider jobDivider;
    public final ISwipeGenerationJobExecutor generationJobExecutor;
    private final OrderingFactory parallelExecutor;
    private final IPersonalVocabularySwipeWordsRecognizer personalVocabularySwipeWordsRecognizer;

    public SwipeWordsRecognizer(IAnchorBuilder anchorBuilder, IFirstLastPairsGenerator firstLastPairsGenerator, ISwipeGenerationJobDivider jobDivider, ISwipeGenerationJobExecutor generationJobExecutor, OrderingFactory parallelExecutor, IPersonalVocabularySwipeWordsRecognizer personalVocabularySwipeWordsRecognizer) {
        this.anchorBuilder = anchorBuilder;
        this.firstLastPairsGenerator = firstLastPairsGenerator;
        this.jobDivider = jobDivider;
        this.generationJobExecutor = generationJobExecutor;
        this.parallelExecutor = parallelExecutor;
        this.personalVocabularySwipeWordsRecognizer = personalVocabularySwipeWordsRecognizer;
    }

    @Override
    public IndexedSeq guessWords(final ISwipeInfo swipeInfo) {
        // Both values are computed before any job starts and are captured as finals by the
        // closures below, so every job sees the same anchors and pairs.
        final AnchorSet anchors = this.anchorBuilder.getAnchors(swipeInfo);
        final Set firstLastPairs = this.firstLastPairsGenerator.generate(swipeInfo);
        // split the first/last pairs into jobs, run them, then flatten the per-job results
        return ((TraversableOnce)((TraversableViewLike)this.parallelExecutor.makeOrdering(new AbstractFunction1() {
            // Receives n from makeOrdering and asks the divider to split the first/last pairs into
            // jobs for that n. How n is chosen is left to the OrderingFactory.
            public final IndexedSeq apply(int n) {
                return SwipeWordsRecognizer.this.jobDivider.divide(firstLastPairs, n);
            }

            @Override
            public final Object apply(Object n) {
                return apply(BoxesRunTime.unboxToInt(n));
            }
        }, new AbstractFunction1() {
            public final Seq apply(SwipeGenerationJob job) {
                // Every job runs with the same anchors and swipe info; only the job itself
                // differs.
                return SwipeWordsRecognizer.this.generationJobExecutor.execute(job, anchors, swipeInfo);
            }

            @Override
            public final Object apply(Object job) {
                return apply((SwipeGenerationJob) job);
            }
        }).view().flatMap(new AbstractFunction1() {
            // Identity function: each job's word sequence is spliced into the flattened result
            // unchanged.
            public final Seq apply(Seq xs) {
                return xs;
            }

            @Override
            public final Object apply(Object xs) {
                return apply((Seq) xs);
            }
        }, IterableView$.MODULE$.canBuildFrom())).$plus$plus(this.personalVocabularySwipeWordsRecognizer.guessWords(swipeInfo, anchors, firstLastPairs), IterableView$.MODULE$.canBuildFrom())).toIndexedSeq();
    }
}
