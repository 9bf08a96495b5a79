/*
 * Splits an accent file line on commas. Because String.split drops trailing empty fields, "a,"
 * yields one field, and PairBuilder then rejects it.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class LineSplitter extends AbstractFunction1 implements Serializable {
    public final String[] apply(String line) {
        return line.split(",");
    }

    @Override
    public final Object apply(Object v1) {
        return apply((String) v1);
    }

    public LineSplitter(Accents outer) {
    }
}
