package ginger.wordPrediction.spelling;

import scala.bt;
import scala.collection.ap;
import scala.dm;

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
    public ap getTopCandidates(ap candidates, int maximumExpected) {
        // Candidates with similarity exactly 1.0 go to originals and the rest to nonOriginals.
        // Each group is ranked by its own selector with the same maximum, then the merger combines
        // them.
        final dm partition = candidates.partition(new MergeOriginalsAndNonOriginalsCompletionCandidateSelector$$anonfun$1(this));
        final ap originals;
        final ap nonOriginals;
        final dm tupleToIterateOn;
        if (partition != null) {
            originals = (ap) partition.a();
            nonOriginals = (ap) partition.b();
            tupleToIterateOn = new dm(originals, nonOriginals);
        } else
            throw new bt(partition);

        final ap value1 = (ap) tupleToIterateOn.a();
        final ap originalsLookupCandidates = (ap) tupleToIterateOn.b();
        final ap originalsTopCandidates = originalsCandidateSelector.getTopCandidates(value1, maximumExpected);
        final ap nonOriginalsTopCandidates = nonOriginalsCandidateSelector.getTopCandidates(originalsLookupCandidates, maximumExpected);
        final ap result = merger.merge(originalsTopCandidates, nonOriginalsTopCandidates, maximumExpected);
        return result;
    }
}
