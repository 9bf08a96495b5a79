/*
 * Singleton factory for SwipeGenerationJob. The static initializer stores the one instance in
 * MODULE$, and apply wraps a sequence of job items in a new job; the Object overload lets it act
 * as a one-argument function.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public  final class  SwipeGenerationJob$ extends AbstractFunction1 implements Serializable  {
	public static SwipeGenerationJob$ MODULE$ = null;

	static {
		new SwipeGenerationJob$();
	}

	private SwipeGenerationJob$() {
		MODULE$ = this;
	}

	public SwipeGenerationJob apply(IndexedSeq jobItems) {
		return new SwipeGenerationJob(jobItems);
	}

	public Object apply(Object v1) {
		return this.apply((IndexedSeq) v1);
	}

	public final String toString() {
		return "SwipeGenerationJob";
	}
}
