/*
 * Predicate used while building the trie. A word passes only when the vocabulary held by the
 * enclosing build function can find it.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class TreeBasedTrie$$anonfun$build$1$$anonfun$apply$1 extends AbstractFunction1 implements Serializable {

	private final TreeBasedTrie$$anonfun$build$1 outer;

	public boolean apply( String word) {
		// find returns -1 for an unknown word, and any other index counts as present.
		return this.outer.vocabulary$1.find(word) != -1;
	}

	@Override
	public final Object apply( Object v1) {
		return BoxesRunTime.boxToBoolean(this.apply((String)v1));
	}

	public TreeBasedTrie$$anonfun$build$1$$anonfun$apply$1( TreeBasedTrie$$anonfun$build$1 outer) {
		// throw null raises a NullPointerException when no enclosing function is supplied.
		if (outer == null) {
			throw null;
		} else {
			this.outer = outer;
		}
	}
}
