/*
 * A Callable that applies its TaskFactory's function to one input; any exception it throws is
 * caught by the wrapping FutureTask and comes back out of get.
 */
package ginger.support;

import java.util.concurrent.Callable;

public final class TaskCallable implements Callable {
    private final TaskFactory outer;
    private final Object input;

    public TaskCallable(TaskFactory outer, Object input) {
        super();
        if(outer==null) {
            throw new NullPointerException();
        }
        this.outer = outer;
        this.input = input;
    }

    @Override
    public Object call() {
        return outer.function.apply(input);
    }
}
