/*
 * Writes one top unigram record, its word as a UTF string followed by its frequency as an int, the
 * same order in which readTopUnigrams in TrieSerializer reads each record.
 */
package ginger.wordPrediction.storage.byteBuffers;

import java.io.DataOutputStream;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class TrieSerializer$$anonfun$writeTopUnigrams$1 extends AbstractFunction1 implements Serializable {
    private DataOutputStream data;

    public final void apply(final ginger.wordPrediction.storage.byteBuffers.WordWithFrequency wordWithFrequency) {
        try {
            // The word is turned into a String first because writeUTF takes only a String, so any
            // CharSequence type can be written.
            data.writeUTF(wordWithFrequency.word().toString());
            data.writeInt(wordWithFrequency.frequency());
        } catch (final Throwable exception) {
            throw sneakyThrow(exception);
        }
    }

    @Override
    public final Object apply(final Object v1) {
        apply((WordWithFrequency) v1);
        return BoxedUnit.UNIT;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
