package ginger.wordPrediction.spelling;

import scala.dd;
import scala.e.g;

/**
 * Splits a data line on commas, with no trimming.
 */
public final class LineSplitter extends g implements dd {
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
