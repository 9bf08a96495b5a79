/*
 * Writes each WordWithFrequency as a writeUTF string followed by a four-byte int frequency, which
 * is the pair layout readTopUnigrams reads back. The generic apply lets this class serve as a
 * one-argument Scala function.
 */
package ginger.wordPrediction.storage.byteBuffers;

import java.io.DataOutputStream;
import java.io.IOException;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class UnigramWriter extends AbstractFunction1 implements Serializable {

    private DataOutputStream stream;

    public UnigramWriter() {
    }

    public UnigramWriter(DataOutputStream stream) {
        this.stream = stream;
    }

    public final void apply(WordWithFrequency w) {
        try {
            // toString turns any CharSequence word into a String because writeUTF takes only a
            // String. A word whose encoding exceeds 65535 bytes makes writeUTF throw
            // UTFDataFormatException, which is rethrown unchecked.
            stream.writeUTF(w.word().toString());
            stream.writeInt(w.frequency());
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public Object apply(Object v1) {
        apply((WordWithFrequency)v1);
        return BoxedUnit.UNIT;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
