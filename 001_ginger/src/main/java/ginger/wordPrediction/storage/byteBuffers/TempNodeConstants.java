/*
 * One shared instance, built by the static initializer, which also sets INSTANCE; its toString
 * returns "TempNode".
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.runtime.AbstractFunction3;

public final class TempNodeConstants extends AbstractFunction3 implements Serializable {
    public static TempNodeConstants INSTANCE = null;

    static {
        new TempNodeConstants();
    }

    private TempNodeConstants() {
        INSTANCE = this;
    }

    @Override
    public final String toString() {
        return "TempNode";
    }
}
