/*
 * A Scala function that passes each FutureTask to the ExecutorTransform's executor without waiting
 * for it, and returns Unit. An executor that has been shut down can reject the task with
 * RejectedExecutionException.
 */
package ginger.support;

import java.util.concurrent.FutureTask;

import scala.Serializable;

public final class TaskExecutor extends scala.runtime.AbstractFunction1 implements Serializable {
    private final ExecutorTransform outer;

    public TaskExecutor(ExecutorTransform outer) {
        super();
        if(outer==null) {
            throw new NullPointerException();
        }
        this.outer = outer;
    }

    public final void submit(FutureTask task) {
        outer.executor.execute(task);
    }

    @Override
    public final Object apply(Object v1) {
        submit((FutureTask)v1);
        return scala.runtime.BoxedUnit.UNIT;
    }
}
