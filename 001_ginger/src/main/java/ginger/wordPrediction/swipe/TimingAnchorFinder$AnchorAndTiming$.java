package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.l;
import scala.e.u;

/**
 * Companion factory that builds AnchorAndTiming values bound to one finder.
 */
public class TimingAnchorFinder$AnchorAndTiming$ extends l implements df {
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
		// Unboxes the generic arguments into an int index and a double timing.
		return apply(u.e(index),u.h(timing));
	}
    @Override
    public final String toString(){
        return "AnchorAndTiming";
    }
}
