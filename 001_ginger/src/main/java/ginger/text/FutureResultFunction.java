/*
 * Scala function that blocks on a FutureTask and returns its result; ParallelMapper uses it to
 * collect the mapped values.
 */
package ginger.text;

import java.util.concurrent.FutureTask;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class FutureResultFunction extends AbstractFunction1 implements Serializable {
    public FutureResultFunction(ParallelMapper $outer) {}

    public final Object await(FutureTask fu) {
        try {
            return fu.get();
        } catch (Throwable thrown) {
            // Rethrows whatever get() raised, checked or not, without wrapping or declaring it.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object apply(Object v1) {
        return this.await((FutureTask)v1);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }
}
