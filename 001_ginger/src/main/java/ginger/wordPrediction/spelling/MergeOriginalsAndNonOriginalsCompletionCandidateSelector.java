package ginger.wordPrediction.spelling;

import scala.bt;
import scala.collection.ap;
import scala.dm;

/**
 * Splits candidates into exact matches and the rest, selects up to max from each group separately,
 * then lets the merger combine both lists within max.
 */
public class MergeOriginalsAndNonOriginalsCompletionCandidateSelector implements IReplacementCandidateSelector{
	private final IReplacementCandidateSelector originalsCandidateSelector;
	private final IReplacementCandidateSelector nonOriginalsCandidateSelector;
	private final IOriginalsAndNonOriginalsMerger merger;
	
	public MergeOriginalsAndNonOriginalsCompletionCandidateSelector
    (IReplacementCandidateSelector originalsCandidateSelector,
     IReplacementCandidateSelector nonOriginalsCandidateSelector,
     IOriginalsAndNonOriginalsMerger merger){
		
	this.originalsCandidateSelector = originalsCandidateSelector;
	this.nonOriginalsCandidateSelector = nonOriginalsCandidateSelector;
	this.merger = merger;
	}
	
	@Override
	public ap getTopCandidates (ap candidates, int max)
	{	   		
		// Partition returns the matching elements first, so the first part holds candidates with
		// similarity exactly 1.0.
		dm before =
         candidates.partition(
         new ExactMatchFilter(MergeOriginalsAndNonOriginalsCompletionCandidateSelector.this));
		if(before == null){
			throw new bt(before);
		}
		else{
			ap originalCandidates = (ap) before.a();
			ap nonOriginalCandidates= (ap) before.b();
			dm pair = new dm(originalCandidates, nonOriginalCandidates);
			ap oCandidates = (ap) pair.a();
			ap nCandidates = (ap) pair.b();
			// Each selector gets the full max, so the merger may receive up to twice max
			// candidates to trim.
			ap originalSlectedCandidates = originalsCandidateSelector.getTopCandidates(oCandidates, max);
			ap nonOriginalSlectedCandidates = nonOriginalsCandidateSelector.getTopCandidates(nCandidates, max);         
			return merger.merge(originalSlectedCandidates, nonOriginalSlectedCandidates, max);
		}
	   }
}
