/*
 * Function object that tests one character and returns true when it is a space or when
 * StringPredicates places it in its primary set.
 */
package ginger.wordPrediction;

import ginger.text.StringPredicates;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class IgnoreLongWordsDetailedPredictionResultGenerator$$anonfun$1 extends AbstractFunction1
  implements Serializable {

	public IgnoreLongWordsDetailedPredictionResultGenerator$$anonfun$1(IgnoreLongWordsDetailedPredictionResultGenerator $outer) {
	}

	/**
	 * Unboxes the argument to a char, delegates to the char overload and boxes the boolean for
	 * callers that go through the generic Function1 interface.
	 */
	public final Object apply(Object v1) {
		return BoxesRunTime.boxToBoolean(apply(BoxesRunTime.unboxToChar(v1)));
	}

	public final boolean apply(char c) {
		return c == ' ' || StringPredicates.INSTANCE.inPrimarySet(c);
	}
}
