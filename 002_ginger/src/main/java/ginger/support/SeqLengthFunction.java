package ginger.support;

import scala.collection.ap;
import scala.dd;

/**
 * Function object mapping a sequence to its length, boxed.
 */
public final class SeqLengthFunction extends scala.e.g implements dd {
    public SeqLengthFunction() {}

    public final int lengthOf(ap seq) {
        return seq.length();
    }

    @Override
    public final Object apply(Object v1) {
        return scala.e.u.a(lengthOf((ap)v1));
    }
}
