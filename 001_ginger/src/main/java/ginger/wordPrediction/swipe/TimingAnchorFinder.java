package ginger.wordPrediction.swipe;

import ginger.text.CollectionBridge;

import scala.c.at;
import scala.collection.ap;
import scala.collection.aq;
import scala.collection.ba;
import scala.collection.bb;
import scala.collection.ev;
import scala.collection.ew;
import scala.collection.iu;
import scala.dm;
import scala.dw;
import scala.e.g;
import scala.e.u;

/**
 * Marks as anchors the letters whose timing stands well above the median timing of the swipe.
 */
public class TimingAnchorFinder implements IAnchorFinder{
	@Override
	public ap find(ap indexes,ISwipeInfo swipeInfo){
		// With fewer than three letters there is no inner letter to test once the first and last
		// are dropped, so the result is empty.
		if (swipeInfo.timingPerLetter().size()<3)
			return dw.a.c().f();
		ap timingPerLetter=(ap)swipeInfo.timingPerLetter().a(at.a);
		// The median is taken from the sorted copy at index size/2, the upper middle element when
		// the count is even.
		final double median=u.h(timingPerLetter.f(timingPerLetter.size()/2));
		// Only indices 1 to size-2 are kept, so the first and last letters are never anchors.
		return (ap) keepMaxInConsecutiveGroups((ev)((ev)((iu) swipeInfo.timingPerLetter().j_().zipWithIndex(ew.a.a())).a(1, timingPerLetter.size()-1))
			.e(new g(){
				@Override
				public Object apply(Object o){
					dm t=(dm)o;
					double timing=t.e();
					// Both tests must hold: the timing must exceed the factor times the median and
					// be at least the minimum time.
					return u.a(timing > greaterThanMedianFactor * median && timing >= minimalTimeForAnchor);
				}
			})
			.map(new g(){
				@Override
				public Object apply(Object o){
					dm t=(dm)o;
					return new TimingAnchorFinder$AnchorAndTiming(TimingAnchorFinder.this,t.j(),t.e());
				}
			}, ew.a.a())
		).map(new g(){
			@Override
			public Object apply(Object anchorAndTiming){
				return u.a(((TimingAnchorFinder$AnchorAndTiming)anchorAndTiming).index());
			}
		}, aq.a.c());
	}
	/**
	 * Groups the anchors by index and keeps the one with the largest timing in each group.
	 */
	private ap keepMaxInConsecutiveGroups(ba anchors){
		return (ap) CollectionBridge.INSTANCE.wrap(anchors)
			.groupConsecutiveRuns(new g(){
				@Override
				public Object apply(Object anchorAndTiming){
					return u.a(((TimingAnchorFinder$AnchorAndTiming)anchorAndTiming).index());
				}
			}, bb.a.c())
			.map(new g(){
				@Override
				public Object apply(Object group){
					return ((ba)group).maxBy(new g(){
						@Override
						public Object apply(Object anchorAndTiming){
							return u.a(((TimingAnchorFinder$AnchorAndTiming)anchorAndTiming).timing());
						}
					}, at.a);
				}
			}, aq.a.c());
	}

	/**
	 * The minimum timing is stored in the field minimalTimeForAnchor, which has a different name
	 * from the parameter.
	 */
	public TimingAnchorFinder(double greaterThanMedianFactor, double minimalTimingForAnchor) {
		this.greaterThanMedianFactor = greaterThanMedianFactor;
		this.minimalTimeForAnchor = minimalTimingForAnchor;
	}
	public final double minimalTimeForAnchor;
	public final double greaterThanMedianFactor;
}
