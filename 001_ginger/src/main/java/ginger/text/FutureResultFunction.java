package ginger.text;

import java.util.concurrent.FutureTask;

import scala.df;
import scala.e.g;

public final class FutureResultFunction extends g implements df {
    public FutureResultFunction(ParallelMapper $outer) {}

    public final Object await(FutureTask fu) {
        try {
            // Blocks until the task finishes; an ExecutionException or interrupt is rethrown
            // unchanged.
            return fu.get();
        } catch (Throwable thrown) {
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
