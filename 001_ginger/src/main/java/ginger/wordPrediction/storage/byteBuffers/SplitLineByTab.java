/*
 * Splits a line on tab characters; String.split drops trailing empty fields, so "a\tb\t" yields
 * two parts.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class SplitLineByTab extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object o) {
        return apply((String) o);
    }

    public final String[] apply(String line) {
        return line.split("\t");
    }
}
