/*
 * Runs a worker over partitions in parallel on an ExecutorService. The splitter is given the
 * parallelism and returns the partitions. Each partition becomes a FutureTask, all tasks are
 * submitted, and the results are gathered in partition order.
 */
package ginger.support;

import java.util.concurrent.ExecutorService;

import scala.Function1;
import scala.collection.Iterable;
import scala.collection.Iterable$;

public class ExecutorTransform implements ParallelTransform {
    public final ExecutorService executor;
    private final int parallelism;

    public ExecutorTransform(ExecutorService executor, int parallelism) {
        super();
        this.executor = executor;
        this.parallelism = parallelism;
    }

    @Override
    public Iterable transform(Function1 splitter, Function1 worker) {
        final Iterable partitions = (Iterable)((Iterable)splitter.apply(scala.runtime.BoxesRunTime.boxToInteger(this.parallelism))).map(new TaskFactory(this,worker),Iterable$.MODULE$.canBuildFrom());

        // Every task is submitted before any result is awaited, so the tasks can run at the same
        // time.
        partitions.foreach(new TaskExecutor(this));

        return (Iterable)partitions.map(new FutureGetter(this),Iterable$.MODULE$.canBuildFrom());
    }
}
