/*
 * Holds the single instance of this object: the static initializer creates it, and the private
 * constructor publishes it through MODULE$.
 */
package ginger.wordPrediction.swipe;

public final class TimingAnchorFinder$ 
{
	public static TimingAnchorFinder$ MODULE$=null;

	static {
		new TimingAnchorFinder$();
	}

	private TimingAnchorFinder$(){
		MODULE$=this;
	}
}
