/*
 * Splits one line of the accents file at commas; Java's split drops trailing empty strings, so
 * "e,é," still yields two parts.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class AccentLineSplitter extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object o) {
        return apply((String) o);
    }

    public final String[] apply(String l) {
        return l.split(",");
    }

    public AccentLineSplitter(Accents $outer) {

    }
}
