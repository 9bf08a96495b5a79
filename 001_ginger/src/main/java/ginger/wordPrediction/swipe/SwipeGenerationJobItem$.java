/*
 * Singleton whose static initializer stores the one instance in MODULE$ through the private
 * constructor; it prints as the item's type name.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction3;

public  final class  SwipeGenerationJobItem$ extends AbstractFunction3 implements Serializable  {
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
