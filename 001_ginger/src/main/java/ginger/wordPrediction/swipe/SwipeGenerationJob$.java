package ginger.wordPrediction.swipe;

import scala.collection.ap;
import scala.df;
import scala.e.g;

/**
 * Companion object holding the single MODULE$ instance, which builds jobs from a list of items.
 */
public  final class  SwipeGenerationJob$ extends g implements df  {
	public static SwipeGenerationJob$ MODULE$ = null;

	static {
		new SwipeGenerationJob$();
	}

	private SwipeGenerationJob$() {
		MODULE$ = this;
	}

	public SwipeGenerationJob apply(ap jobItems) {
		return new SwipeGenerationJob(jobItems);
	}

	/**
	 * Untyped entry point; the argument must be a list of job items or the cast throws.
	 */
	public Object apply(Object v1) {
		return this.apply((ap) v1);
	}

	public final String toString() {
		return "SwipeGenerationJob";
	}
}
