/*
 * Picks top candidates by splitting them into originals, whose similarity is exactly 1.0, and the
 * rest. A separate selector chooses up to maximumExpected from each group, and the merger combines
 * both short lists under the same maximum.
 */
package ginger.wordPrediction.spelling;

import scala.MatchError;
import scala.collection.IndexedSeq;
import scala.Tuple2;

public class MergeOriginalsAndNonOriginalsCompletionCandidateSelector implements IReplacementCandidateSelector {

    private final IReplacementCandidateSelector originalsCandidateSelector;
    private final IReplacementCandidateSelector nonOriginalsCandidateSelector;
    private final IOriginalsAndNonOriginalsMerger merger;

    public MergeOriginalsAndNonOriginalsCompletionCandidateSelector(IReplacementCandidateSelector originalsCandidateSelector, IReplacementCandidateSelector nonOriginalsCandidateSelector, IOriginalsAndNonOriginalsMerger merger) {
        super();
        this.originalsCandidateSelector = originalsCandidateSelector;
        this.nonOriginalsCandidateSelector = nonOriginalsCandidateSelector;
        this.merger = merger;
    }

    @Override
    public IndexedSeq getTopCandidates(IndexedSeq candidates, int maximumExpected) {
        // Partition keeps input order within each side, e.g. similarities [1.0, 0.7, 1.0] give
        // originals from positions 0 and 2 and one non-original.
        final Tuple2 partition = candidates.partition(new MergeOriginalsAndNonOriginalsCompletionCandidateSelector$$anonfun$1(this));
        final IndexedSeq originals;
        final IndexedSeq nonOriginals;
        final Tuple2 tupleToIterateOn;
        if (partition != null) {
            originals = (IndexedSeq) partition._1();
            nonOriginals = (IndexedSeq) partition._2();
            tupleToIterateOn = new Tuple2(originals, nonOriginals);
        } else
            throw new MatchError(partition);

        final IndexedSeq value1 = (IndexedSeq) tupleToIterateOn._1();
        // Holds the second partition, the non-originals, which go to the non-originals selector.
        final IndexedSeq originalsLookupCandidates = (IndexedSeq) tupleToIterateOn._2();
        final IndexedSeq originalsTopCandidates = originalsCandidateSelector.getTopCandidates(value1, maximumExpected);
        final IndexedSeq nonOriginalsTopCandidates = nonOriginalsCandidateSelector.getTopCandidates(originalsLookupCandidates, maximumExpected);
        final IndexedSeq result = merger.merge(originalsTopCandidates, nonOriginalsTopCandidates, maximumExpected);
        return result;
    }
}
