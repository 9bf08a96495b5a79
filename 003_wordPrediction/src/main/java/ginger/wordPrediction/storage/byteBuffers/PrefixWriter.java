package ginger.wordPrediction.storage.byteBuffers;

import java.io.DataOutputStream;
import java.io.IOException;

import scala.df;
import scala.e.g;
import scala.e.t;

/**
 * Writes each prefix as a UTF string, the format that readPrefixCache reads back with readUTF.
 */
public final class PrefixWriter extends g implements df {

    private DataOutputStream stream;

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
        return t.a;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
