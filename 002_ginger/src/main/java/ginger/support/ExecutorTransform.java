package ginger.support;

import java.util.concurrent.ExecutorService;

import scala.aj;
import scala.collection.ba;
import scala.collection.bb;

public class ExecutorTransform implements ParallelTransform {
    public final ExecutorService executor;
    private final int parallelism;

    public ExecutorTransform(ExecutorService executor, int parallelism) {
        super();
        this.executor = executor;
        this.parallelism = parallelism;
    }

    @Override
    public ba transform(aj splitter, aj worker) {
        // parallelism is handed to splitter as the part count; each part becomes one task.
        final ba partitions = (ba)((ba)splitter.apply(scala.e.u.a(this.parallelism))).map(new TaskFactory(this,worker),bb.a.c());

        // All tasks are submitted before any result is awaited, so they can run at the same time.
        partitions.foreach(new TaskExecutor(this));

        // Results come back in part order; this blocks until each task is done.
        return (ba)partitions.map(new FutureGetter(this),bb.a.c());
    }
}
