package ginger.support;

import java.util.concurrent.FutureTask;

import scala.aj;
import scala.dd;

public final class TaskFactory extends scala.e.g implements dd {
    public final aj function;

    public TaskFactory(ExecutorTransform outer, aj function) {
        super();
        // The outer object is not kept.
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
