/*
 * Picks the top replacement candidates by ranking exact matches and inexact candidates separately,
 * then merging them. ExactMatchFilter splits the input at similarity 1.0, and each half goes to
 * its own selector with the same max. The merger then combines the two selections and also
 * receives max.
 */
package ginger.wordPrediction.spelling;

import scala.MatchError;
import scala.collection.IndexedSeq;
import scala.Tuple2;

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
	public IndexedSeq getTopCandidates (IndexedSeq candidates, int max)
	{	   		
		// partition keeps input order inside each half. The first element holds the candidates
		// with similarity 1.0 and the second holds all the others; either may be empty.
		Tuple2 before =
         candidates.partition(
         new ExactMatchFilter(MergeOriginalsAndNonOriginalsCompletionCandidateSelector.this));
		if(before == null){
			throw new MatchError(before);
		}
		else{
			IndexedSeq originalCandidates = (IndexedSeq) before._1();
			IndexedSeq nonOriginalCandidates= (IndexedSeq) before._2();
			Tuple2 pair = new Tuple2(originalCandidates, nonOriginalCandidates);
			IndexedSeq oCandidates = (IndexedSeq) pair._1();
			IndexedSeq nCandidates = (IndexedSeq) pair._2();
			// Each selector gets the full max, so together they may hand up to twice max
			// candidates to the merger.
			IndexedSeq originalSlectedCandidates = originalsCandidateSelector.getTopCandidates(oCandidates, max);
			IndexedSeq nonOriginalSlectedCandidates = nonOriginalsCandidateSelector.getTopCandidates(nCandidates, max);         
			return merger.merge(originalSlectedCandidates, nonOriginalSlectedCandidates, max);
		}
	   }
}
