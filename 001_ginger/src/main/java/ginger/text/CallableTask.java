/*
 * Wraps one input value as a Callable that applies the owning FutureTaskFunction's mapper to that
 * value when run, so a FutureTask computes one mapped element.
 */
package ginger.text;

import java.util.concurrent.Callable;

public final class CallableTask implements Callable {
    private final FutureTaskFunction $outer;
    private final Object term$1;

    public CallableTask(FutureTaskFunction $outer, Object term$1) {
        if ($outer == null) {
            throw new NullPointerException();
        } else {
            this.$outer = $outer;
            this.term$1 = term$1;
        }
    }

    @Override
    public Object call() {
        return this.$outer.mapper.apply(this.term$1);
    }
}
