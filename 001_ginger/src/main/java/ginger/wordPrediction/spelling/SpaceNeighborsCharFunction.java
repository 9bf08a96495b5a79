/*
 * Maps a string to its first character, boxed as a Character when called through the generic
 * one-argument function interface.
 */
package ginger.wordPrediction.spelling;

import scala.Predef$;
import scala.collection.immutable.StringOps$;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class SpaceNeighborsCharFunction
	extends AbstractFunction1
	implements Serializable
{
	/**
	 * Reads index 0, so an empty string makes StringOps throw an index-out-of-bounds exception.
	 */
	public final char apply(String l) {
		return StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(l), 0);
	}
	@Override
	public final Object apply(Object v1) {
		return BoxesRunTime.boxToCharacter(apply((String) v1));
	}

	public SpaceNeighborsCharFunction(SpaceNeighbors outer) {}
}
