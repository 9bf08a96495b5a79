package ginger.wordPrediction;

import ginger.text.StringPredicates;

import scala.dd;
import scala.e.g;
import scala.e.u;

public final class IgnoreLongWordsDetailedPredictionResultGenerator$$anonfun$1 extends g
  implements dd {

	public IgnoreLongWordsDetailedPredictionResultGenerator$$anonfun$1(IgnoreLongWordsDetailedPredictionResultGenerator $outer) {
	}

	public final Object apply(Object v1) {
		return u.a(apply(u.b(v1)));
	}

	/**
	 * Spaces and letters both match, so the counted tail stops at either one.
	 */
	public final boolean apply(char c) {
		return c == ' ' || StringPredicates.INSTANCE.inPrimarySet(c);
	}
}
