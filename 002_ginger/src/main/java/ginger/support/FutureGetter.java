/*
 * A Scala function that blocks on a FutureTask and returns its result; it does not keep the
 * ExecutorTransform argument.
 */
package ginger.support;

import java.util.concurrent.FutureTask;

import scala.Serializable;

public final class FutureGetter extends scala.runtime.AbstractFunction1 implements Serializable {
    public FutureGetter(ExecutorTransform outer) {}

    public final Object await(FutureTask task) {
        try {
            // get throws ExecutionException when the task failed, and rethrow passes it on
            // unchanged.
            return task.get();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final Object apply(Object v1) {
        return await((FutureTask)v1);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
