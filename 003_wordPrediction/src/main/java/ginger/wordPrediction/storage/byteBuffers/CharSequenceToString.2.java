package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.e.g;

public final class CharSequenceToString extends g implements df {
    public CharSequenceToString() {
    }

    public final  Object apply(Object v1) {
        return this.apply((CharSequence)v1);
    }

    /**
     * Converts any CharSequence to its String form.
     */
    public final String apply(CharSequence x) {
        return x.toString();
    }
}
