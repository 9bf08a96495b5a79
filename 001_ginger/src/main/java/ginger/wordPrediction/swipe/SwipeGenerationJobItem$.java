package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.m;

/**
 * Companion object holding the single MODULE$ instance.
 */
public  final class  SwipeGenerationJobItem$ extends m implements df  {
	public static SwipeGenerationJobItem$ MODULE$ = null;

	static {
		new SwipeGenerationJobItem$();
	}

	private SwipeGenerationJobItem$() {
		MODULE$ = this;
	}

	public final String toString() {
		return "SwipeGenerationJobItem";
	}
}
