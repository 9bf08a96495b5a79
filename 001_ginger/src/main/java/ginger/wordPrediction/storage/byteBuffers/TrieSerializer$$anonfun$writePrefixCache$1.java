/*
 * Writes one prefix string to the data stream with writeUTF, the per-prefix step of the prefix
 * cache that readPrefixCache in TrieSerializer reads back with readUTF in the same order.
 */
package ginger.wordPrediction.storage.byteBuffers;

import java.io.DataOutputStream;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class TrieSerializer$$anonfun$writePrefixCache$1 extends AbstractFunction1 implements Serializable {
    private DataOutputStream data;

    public TrieSerializer$$anonfun$writePrefixCache$1(final DataOutputStream data) {
        this.data = data;
    }

    public final void apply(final String prefix) {
        try {
            // writeUTF puts a two-byte length first, so a prefix whose encoding exceeds 65535
            // bytes fails with UTFDataFormatException.
            data.writeUTF(prefix);
        } catch (final Throwable exception) {
            throw sneakyThrow(exception);
        }
    }

    @Override
    public final Object apply(final Object v1) {
        apply((String) v1);
        return BoxedUnit.UNIT;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
