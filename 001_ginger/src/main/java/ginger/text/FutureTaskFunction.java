/*
 * Scala function that turns each input value into an unstarted FutureTask whose CallableTask
 * applies mapper to that value; nothing runs until the task is executed.
 */
package ginger.text;

import java.util.concurrent.FutureTask;

import scala.Function1;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class FutureTaskFunction extends AbstractFunction1 implements Serializable {
    public final Function1 mapper;

    public FutureTaskFunction(ParallelMapper $outer, Function1 mapper) {
        this.mapper = mapper;
    }

    public final FutureTask newTask(Object term) {
        return new FutureTask(new CallableTask(this, term));
    }

    @Override
    public final Object apply(Object v1) {
        return this.newTask(v1);
    }
}
