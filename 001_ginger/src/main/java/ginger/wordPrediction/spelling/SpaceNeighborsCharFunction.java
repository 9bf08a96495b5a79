package ginger.wordPrediction.spelling;

import scala.cc;
import scala.collection.c.ez;
import scala.dd;
import scala.e.g;
import scala.e.u;

public final class SpaceNeighborsCharFunction
	extends g
	implements dd
{
	/**
	 * First character of the line; an empty string throws.
	 */
	public final char apply(String l) {
		return ez.a.a(cc.a.a(l), 0);
	}
	@Override
	public final Object apply(Object v1) {
		return u.a(apply((String) v1));
	}

	public SpaceNeighborsCharFunction(SpaceNeighbors outer) {}
}
