package ginger.wordPrediction.swipe;

import scala.collection.c.bz;
import scala.df;
import scala.e.o;
import scala.e.u;

/**
 * Companion object holding the single shared instance in MODULE$; the static block creates it when
 * the class loads.
 */
public final class KeyNeighbors$ extends o implements df {
    public static KeyNeighbors$ MODULE$ = null;

    static {
        new KeyNeighbors$();
    }

    private KeyNeighbors$() {
        MODULE$ = this;
    }

    public KeyNeighbors apply(char letter, bz left, bz right, bz above, bz below) {
        return new KeyNeighbors(letter, left, right, above, below);
    }

    @Override
    public Object apply(Object v1, Object v2, Object v3, Object v4, Object v5) {
        return apply(u.b(v1), (bz) v2, (bz) v3, (bz) v4, (bz) v5);
    }

    public final String toString() {
        return "KeyNeighbors";
    }
}
