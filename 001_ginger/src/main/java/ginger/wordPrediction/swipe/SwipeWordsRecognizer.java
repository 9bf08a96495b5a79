package ginger.wordPrediction.swipe;

import ginger.text.OrderingFactory;

import scala.collection.ap;
import scala.collection.bj;
import scala.collection.c.bz;
import scala.collection.ek;
import scala.collection.ig;
import scala.collection.iu;
import scala.e.g;
import scala.e.u;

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
    public ap guessWords(final ISwipeInfo swipeInfo) {
        final AnchorSet anchors = this.anchorBuilder.getAnchors(swipeInfo);
        final bz firstLastPairs = this.firstLastPairsGenerator.generate(swipeInfo);
        // split the first/last pairs into jobs, run them, then flatten the per-job results
        return ((ig)((iu)this.parallelExecutor.makeOrdering(new g() {
            public final ap apply(int n) {
                return SwipeWordsRecognizer.this.jobDivider.divide(firstLastPairs, n);
            }

            @Override
            public final Object apply(Object n) {
                return apply(u.e(n));
            }
        }, new g() {
            public final ek apply(SwipeGenerationJob job) {
                return SwipeWordsRecognizer.this.generationJobExecutor.execute(job, anchors, swipeInfo);
            }

            @Override
            public final Object apply(Object job) {
                return apply((SwipeGenerationJob) job);
            }
        }).view().flatMap(new g() {
            public final ek apply(ek xs) {
                return xs;
            }

            @Override
            public final Object apply(Object xs) {
                return apply((ek) xs);
            }
        }, bj.a.a())).$plus$plus(this.personalVocabularySwipeWordsRecognizer.guessWords(swipeInfo, anchors, firstLastPairs), bj.a.a())).toIndexedSeq();
    }
}
