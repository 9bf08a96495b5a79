package ginger.text;

import java.util.concurrent.ExecutorService;

import scala.aj;
import scala.collection.ba;
import scala.collection.bb;
import scala.e.u;

public class ParallelMapper implements OrderingFactory {
    private final int parallelism;
    public final ExecutorService executor;

    public ParallelMapper(ExecutorService executor, int parallelism) {
        this.executor = executor;
        this.parallelism = parallelism;
    }

    @Override
    public ba makeOrdering(aj instrumentation, aj mapper) {
        // Builds the tasks first, then submits them all, then waits, so the mapping runs
        // concurrently before any result is awaited.
        ba tasks = (ba) (((ba) instrumentation.apply(u.a(this.parallelism))).map(new FutureTaskFunction(this, mapper), bb.a.c()));
        tasks.foreach(new ExecuteTaskFunction(this));
        // Results are awaited in task order, so output order matches input order.
        return ((ba) tasks.map(new FutureResultFunction(this), bb.a.c()));
    }
}
