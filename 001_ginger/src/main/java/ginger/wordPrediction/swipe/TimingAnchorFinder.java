/*
 * Picks the letters of a swipe where the finger stayed notably long, to serve as anchors. find
 * sorts a copy of the per-letter timings to get the median. It then walks the unsorted timings
 * together with their positions, skipping the first and last letter. It keeps the timings that are
 * above the median times the factor and at least the minimum time, and wraps each as an
 * AnchorAndTiming. keepMaxInConsecutiveGroups reduces each run to one entry, and only the indexes
 * are returned.
 */
package ginger.wordPrediction.swipe;

import ginger.text.CollectionBridge;

import scala.math.Ordering.Double$;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.Iterable;
import scala.collection.Iterable$;
import scala.collection.SeqView;
import scala.collection.SeqView$;
import scala.collection.TraversableViewLike;
import scala.Tuple2;
import scala.package$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class TimingAnchorFinder implements IAnchorFinder{
	@Override
	public IndexedSeq find(IndexedSeq indexes,ISwipeInfo swipeInfo){
		// With fewer than three letters nothing is left once both ends are dropped, so the result
		// is an empty Vector.
		if (swipeInfo.timingPerLetter().size()<3)
			return package$.MODULE$.Vector().empty();
		IndexedSeq timingPerLetter=(IndexedSeq)swipeInfo.timingPerLetter().sorted(Double$.MODULE$);
		// For an even count this takes the upper middle element; for timings 10, 20, 30, 40 it
		// reads index 2, which is 30.
		final double median=BoxesRunTime.unboxToDouble(timingPerLetter.apply(timingPerLetter.size()/2));
		// slice(1, size-1) drops the first and last letter; the sorted copy has the same size as
		// the original, so the bound applies to both.
		return (IndexedSeq) keepMaxInConsecutiveGroups((SeqView)((SeqView)((TraversableViewLike) swipeInfo.timingPerLetter().view().zipWithIndex(SeqView$.MODULE$.canBuildFrom())).slice(1, timingPerLetter.size()-1))
			.filter(new AbstractFunction1(){
				@Override
				public Object apply(Object o){
					Tuple2 t=(Tuple2)o;
					double timing=t._1$mcD$sp();
					// With factor 1.5, median 30 and minimum 50, a timing of 60 passes both tests,
					// while 45 fails both.
					return BoxesRunTime.boxToBoolean(timing > greaterThanMedianFactor * median && timing >= minimalTimeForAnchor);
				}
			})
			.map(new AbstractFunction1(){
				@Override
				public Object apply(Object o){
					Tuple2 t=(Tuple2)o;
					return new TimingAnchorFinder$AnchorAndTiming(TimingAnchorFinder.this,t._2$mcI$sp(),t._1$mcD$sp());
				}
			}, SeqView$.MODULE$.canBuildFrom())
		).map(new AbstractFunction1(){
			@Override
			public Object apply(Object anchorAndTiming){
				return BoxesRunTime.boxToInteger(((TimingAnchorFinder$AnchorAndTiming)anchorAndTiming).index());
			}
		}, IndexedSeq$.MODULE$.canBuildFrom());
	}
	/**
	 * Groups the anchors into runs with groupConsecutiveRuns keyed on the letter index, and keeps
	 * only the member with the largest timing from each run.
	 */
	private IndexedSeq keepMaxInConsecutiveGroups(Iterable anchors){
		return (IndexedSeq) CollectionBridge.INSTANCE.wrap(anchors)
			.groupConsecutiveRuns(new AbstractFunction1(){
				@Override
				public Object apply(Object anchorAndTiming){
					return BoxesRunTime.boxToInteger(((TimingAnchorFinder$AnchorAndTiming)anchorAndTiming).index());
				}
			}, Iterable$.MODULE$.canBuildFrom())
			.map(new AbstractFunction1(){
				@Override
				public Object apply(Object group){
					return ((Iterable)group).maxBy(new AbstractFunction1(){
						@Override
						public Object apply(Object anchorAndTiming){
							return BoxesRunTime.boxToDouble(((TimingAnchorFinder$AnchorAndTiming)anchorAndTiming).timing());
						}
					}, Double$.MODULE$);
				}
			}, IndexedSeq$.MODULE$.canBuildFrom());
	}

	public TimingAnchorFinder(double greaterThanMedianFactor, double minimalTimingForAnchor) {
		this.greaterThanMedianFactor = greaterThanMedianFactor;
		this.minimalTimeForAnchor = minimalTimingForAnchor;
	}
	public final double minimalTimeForAnchor;
	public final double greaterThanMedianFactor;
}
