/*
 * Writes each prefix string to the stream with writeUTF, which is the form readPrefixCache reads
 * back with readUTF. The generic apply lets this class be passed as a one-argument Scala function,
 * and any IOException is rethrown unchecked.
 */
package ginger.wordPrediction.storage.byteBuffers;

import java.io.DataOutputStream;
import java.io.IOException;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class PrefixWriter extends AbstractFunction1 implements Serializable {

    private DataOutputStream stream;

    public PrefixWriter(DataOutputStream stream) {
        this.stream = stream;
    }

    public final void apply(String k) {
        try {
            stream.writeUTF(k);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public Object apply(Object v1) {
        apply((String)v1);
        return BoxedUnit.UNIT;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
