/*
 * Maps values concurrently on an executor: makeOrdering asks instrumentation for the inputs,
 * passing parallelism, wraps each as a FutureTask, submits them all, then waits on each in turn
 * and returns the results.
 */
package ginger.text;

import java.util.concurrent.ExecutorService;

import scala.Function1;
import scala.collection.Iterable;
import scala.collection.Iterable$;
import scala.runtime.BoxesRunTime;

public class ParallelMapper implements OrderingFactory {
    private final int parallelism;
    public final ExecutorService executor;

    public ParallelMapper(ExecutorService executor, int parallelism) {
        this.executor = executor;
        this.parallelism = parallelism;
    }

    @Override
    public Iterable makeOrdering(Function1 instrumentation, Function1 mapper) {
        Iterable tasks = (Iterable) (((Iterable) instrumentation.apply(BoxesRunTime.boxToInteger(this.parallelism))).map(new FutureTaskFunction(this, mapper), Iterable$.MODULE$.canBuildFrom()));
        // Every task has to be submitted before it is awaited, because get on a FutureTask that
        // never runs blocks indefinitely.
        tasks.foreach(new ExecuteTaskFunction(this));
        return ((Iterable) tasks.map(new FutureResultFunction(this), Iterable$.MODULE$.canBuildFrom()));
    }
}
