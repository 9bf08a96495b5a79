package ginger.wordPrediction.spelling;

import scala.collection.c.bz;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.ig;
import scala.e.u;

/**
 * Looks up whether a char is one of a fixed set of neighbor chars.
 */
public class SpaceNeighbors implements ISpaceNeighbors {
    private final bz chars;

    public SpaceNeighbors(ek neighbors) {
        // Keeps only the first char of each neighbor string and stores the result as a set, so
        // repeated entries collapse into one.
        this.chars = ((ig) neighbors.map(new SpaceNeighbors$$anonfun$1(this), el.a.c())).toSet();
    }

    private bz chars() {
        return this.chars;
    }

    @Override
    public boolean isSpaceNeighbor(char c) {
        return chars().e(u.a(c));
    }
}
