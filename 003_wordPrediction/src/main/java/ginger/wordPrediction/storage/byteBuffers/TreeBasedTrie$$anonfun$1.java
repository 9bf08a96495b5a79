/*
 * Function object that splits one line on tab characters, e.g. "the cat\t12" becomes ["the cat",
 * "12"].
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class TreeBasedTrie$$anonfun$1 extends AbstractFunction1 implements Serializable {

	@Override
	public final Object apply( Object v1) {
		return apply((String) v1);
	}

	public final String[] apply( String line) {
		return line.split("\t");
	}
}
