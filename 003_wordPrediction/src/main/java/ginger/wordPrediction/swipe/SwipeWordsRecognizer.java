/*
 * Recognizes candidate words for a swipe. Anchors and first/last letter pairs are computed once
 * and then shared by three consumers: the divided generation jobs, their execution, and the
 * personal-vocabulary recognizer. The job results come from parallelExecutor.a, given a division
 * function and an execution function. They are flattened through a lazy view and followed by the
 * personal-vocabulary words, and toIndexedSeq then forces the whole view.
 */
package ginger.wordPrediction.swipe;

import ginger.b.k;

import scala.collection.IndexedSeq;
import scala.collection.IterableView$;
import scala.collection.immutable.Set;
import scala.collection.TraversableOnce;
import scala.collection.TraversableViewLike;

public class SwipeWordsRecognizer implements ISwipeWordsRecognizer {
    private final IAnchorBuilder anchorBuilder;

    private final IFirstLastPairsGenerator firstLastPairsGenerator;

    /**
     * Public because JobDivisionFunction reads it through its $outer reference.
     */
    public final ISwipeGenerationJobDivider jobDivider;

    /**
     * Public because JobExecutionFunction reads it through its $outer reference.
     */
    public final ISwipeGenerationJobExecutor generationJobExecutor;

    private final k parallelExecutor;

    private final IPersonalVocabularySwipeWordsRecognizer personalVocabularySwipeWordsRecognizer;

    public SwipeWordsRecognizer(

            IAnchorBuilder anchorBuilder, IFirstLastPairsGenerator firstLastPairsGenerator,
            ISwipeGenerationJobDivider jobDivider, ISwipeGenerationJobExecutor swipeGenerationJobExecutor,

            k parallelExecutor, IPersonalVocabularySwipeWordsRecognizer  personalVocabularySwipeWordsRecognizer

    ) {

        this.anchorBuilder = anchorBuilder;
        this.firstLastPairsGenerator = firstLastPairsGenerator;
        this.jobDivider = jobDivider;
        this.generationJobExecutor = swipeGenerationJobExecutor;

        this.parallelExecutor = parallelExecutor;
        this.personalVocabularySwipeWordsRecognizer = personalVocabularySwipeWordsRecognizer;



    }

    @Override
    public IndexedSeq guessWords(ISwipeInfo swipeInfo) {

        // Anchors must be built before the execution function is created, because that function
        // captures them.
        AnchorSet anchors = anchorBuilder.getAnchors(swipeInfo);

        // These pairs are passed both to the job division and to the personal-vocabulary
        // recognizer, so both work from the same set.
        Set firstLastPairs = firstLastPairsGenerator.generate(swipeInfo);

        // runs the divided generation jobs in parallel, flattens their results and appends the personal vocabulary matches
       return ((TraversableOnce)((TraversableViewLike)parallelExecutor.a(new JobDivisionFunction(this, firstLastPairs), new JobExecutionFunction(this, swipeInfo, anchors)).view().flatMap(new JobResultIdentity(this), IterableView$.MODULE$.canBuildFrom())).$plus$plus(
                personalVocabularySwipeWordsRecognizer.guessWords(swipeInfo, anchors, firstLastPairs), IterableView$.MODULE$.canBuildFrom()) ).toIndexedSeq();
    }

}
