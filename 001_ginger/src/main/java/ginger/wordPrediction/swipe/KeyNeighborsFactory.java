package ginger.wordPrediction.swipe;

import scala.collection.c.bz;
import scala.df;
import scala.e.o;
import scala.e.u;

/**
 * Singleton companion that builds KeyNeighbors from its five fields; INSTANCE is set by the static
 * initialiser when the class loads.
 */
public final class KeyNeighborsFactory extends o implements df/*Serializable*/ {
	
    public static KeyNeighborsFactory INSTANCE;

    static {new KeyNeighborsFactory();}

    private KeyNeighborsFactory () {
        INSTANCE = this;
    }

    public final String toString() {
        return "KeyNeighbors";
    }

    public KeyNeighbors apply (char letter, bz left, bz right, bz above, bz below) {
        return new KeyNeighbors(letter, left, right, above, below);
    }

    /**
     * The generic form unboxes the first argument to a char and casts the rest, so passing the
     * wrong types raises ClassCastException.
     */
    @Override public /*<T1, T2, T3, T4, T5, R> R*/Object apply(/*T1*/Object v1, /*T2*/Object v2, /*T3*/Object v3, /*T4*/Object v4, /*T5*/Object v5) {
        return apply(u.b(v1), (bz) v2, (bz) v3, (bz) v4, (bz) v5);
    }

}
