package ginger.text;

import java.util.concurrent.FutureTask;

import scala.aj;
import scala.df;
import scala.e.g;

public final class FutureTaskFunction extends g implements df {
    public final aj mapper;

    public FutureTaskFunction(ParallelMapper $outer, aj mapper) {
        this.mapper = mapper;
    }

    /**
     * The task is created but not started; ExecuteTaskFunction submits it.
     */
    public final FutureTask newTask(Object term) {
        return new FutureTask(new CallableTask(this, term));
    }

    @Override
    public final Object apply(Object v1) {
        return this.newTask(v1);
    }
}
