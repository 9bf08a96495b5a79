package ginger.wordPrediction.spelling;

import scala.cc;
import scala.collection.c.ez;
import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Maps a neighbor string to its char at index 0, so every input string needs at least one char.
 */
public final class SpaceNeighbors$$anonfun$1 extends g implements df {
    public SpaceNeighbors$$anonfun$1(SpaceNeighbors spaceNeighbors) {
    }

    public final char apply(String l) {
        return ez.a.a(cc.a.a(l), 0);
    }

    @Override
    public final Object apply(Object v1) {
        // Generic entry point: casts to String and boxes the char result.
        return u.a(apply((String) v1));
    }
}
