package ginger.wordPrediction.storage.byteBuffers;

import scala.cc;
import scala.collection.c.ey;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

public final class TreeBasedTrie$$anonfun$2 extends g implements df {

	@Override
	public final Object apply( Object v1) {
		return apply((String[]) v1);
	}

	public final dm apply( String[] split) {
		// Pairs the trimmed first column with the second column parsed as a long; fewer than two
		// columns throws ArrayIndexOutOfBoundsException, and a non-numeric count fails in parsing.
		return new dm(split[0].trim(), u.a(new ey(cc.a.a(split[1])).o()));
	}
}
