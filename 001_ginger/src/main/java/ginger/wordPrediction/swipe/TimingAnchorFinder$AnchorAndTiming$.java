/*
 * Builds AnchorAndTiming records that are all bound to the one finder given at construction. The
 * typed apply creates the record, and the Object overload unboxes an Integer index and a Double
 * timing before handing them to it.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public class TimingAnchorFinder$AnchorAndTiming$ extends AbstractFunction2 implements Serializable {
    private TimingAnchorFinder finder;

	public TimingAnchorFinder$AnchorAndTiming$(final TimingAnchorFinder finder){
		super();
		this.finder = finder;
	}

	public TimingAnchorFinder$AnchorAndTiming apply(final int index,final double timing){
		return new TimingAnchorFinder$AnchorAndTiming(this.finder,index,timing);
	}

	@Override
	public Object apply(final Object index,final Object timing){
		return apply(BoxesRunTime.unboxToInt(index),BoxesRunTime.unboxToDouble(timing));
	}
    @Override
    public final String toString(){
        return "AnchorAndTiming";
    }
}
