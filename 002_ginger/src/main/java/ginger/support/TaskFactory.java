/*
 * A Scala function that wraps each input in a FutureTask whose Callable applies function to it;
 * the task runs only when an executor runs it. The ExecutorTransform argument is not kept.
 */
package ginger.support;

import java.util.concurrent.FutureTask;

import scala.Function1;
import scala.Serializable;

public final class TaskFactory extends scala.runtime.AbstractFunction1 implements Serializable {
    public final Function1 function;

    public TaskFactory(ExecutorTransform outer, Function1 function) {
        super();
        this.function = function;
    }

    public final FutureTask toTask(Object input) {
        return new FutureTask(new TaskCallable(this,input));
    }

    @Override
    public final Object apply(Object v1) {
        return toTask(v1);
    }
}
