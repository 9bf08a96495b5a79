/*
 * Turns a candidate accent character into a string by writing it at a fixed index of a shared
 * StringBuilder and returning the builder's contents.
 */
package ginger.wordPrediction.spelling;

import scala.collection.mutable.StringBuilder;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class CharReplacer extends AbstractFunction1 implements Serializable {
    private final int index$1;
    private final StringBuilder sb$1;

    public CharReplacer(WordAccenter $outer, int i, StringBuilder sb) {
        super();
        this.index$1 = i;
        this.sb$1 = sb;
    }

    @Override
    public final Object apply(Object v1) {
        return apply(BoxesRunTime.unboxToChar(v1));
    }

    public final String apply(char accentChar) {
        // The builder is changed in place and not restored, so each call overwrites the same index
        // and results differ only at that position.
        this.sb$1.setCharAt(this.index$1, accentChar);
        return this.sb$1.result();
    }
}
