/*
 * Returns the text of a shared builder after writing a given character at a fixed index, yielding
 * one string per candidate character.
 */
package ginger.wordPrediction.spelling;

import scala.collection.mutable.StringBuilder;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class WordAccenter$$anonfun$1 extends AbstractFunction1 implements Serializable {
    private final int index$1;
    private final StringBuilder sb$1;

    public WordAccenter$$anonfun$1(WordAccenter wordAccenter, int index, StringBuilder sb) {
        this.index$1 = index;
        this.sb$1 = sb;
    }

    @Override
    public final Object apply(Object v1) {
        return apply(BoxesRunTime.unboxToChar(v1));
    }

    public final String apply(char ch) {
        // Mutates the shared builder in place: each call leaves its character at index, so the
        // builder keeps the last substitution; the returned String is a separate snapshot.
        this.sb$1.setCharAt(this.index$1, ch);
        return this.sb$1.result();
    }
}
