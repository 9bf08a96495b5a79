package ginger.wordPrediction.spelling;

import scala.collection.d.fb;
import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Writes a char at a fixed index into a shared builder and returns the text.
 */
public final class WordAccenter$$anonfun$1 extends g implements df {
    private final int index$1;
    private final fb sb$1;

    public WordAccenter$$anonfun$1(WordAccenter wordAccenter, int index, fb sb) {
        this.index$1 = index;
        this.sb$1 = sb;
    }

    @Override
    public final Object apply(Object v1) {
        return apply(u.b(v1));
    }

    public final String apply(char ch) {
        // Changes the shared builder in place, so each call builds on the chars written by earlier
        // calls.
        this.sb$1.b(this.index$1, ch);
        return this.sb$1.v();
    }
}
