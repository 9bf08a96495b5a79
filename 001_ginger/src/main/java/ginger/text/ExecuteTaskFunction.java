/*
 * Scala function that hands each FutureTask it receives to the owning ParallelMapper's executor
 * and returns Unit; ParallelMapper applies it to every task so that all of them are started before
 * any result is awaited.
 */
package ginger.text;

import java.util.concurrent.FutureTask;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class ExecuteTaskFunction extends AbstractFunction1 implements Serializable {
    private final ParallelMapper $outer;

    public ExecuteTaskFunction(ParallelMapper $outer) {
        if ($outer == null) {
            throw new NullPointerException();
        } else {
            this.$outer = $outer;
        }
    }

    public final void execute(FutureTask fu) {
        this.$outer.executor.execute(fu);
    }

    @Override
    public final Object apply(Object v1) {
        this.execute((FutureTask)v1);
        return BoxedUnit.UNIT;
    }
}
