/*
 * Scala function of an int index that ObjectPool's constructor applies once per slot; each call
 * ignores the index, makes one object with the pool's factory and puts it into the pool's queue,
 * so the queue ends full.
 */
package ginger.text;

import scala.Serializable;
import scala.runtime.AbstractFunction1$mcVI$sp;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class PoolFiller extends AbstractFunction1$mcVI$sp implements Serializable {
    private final ObjectPool pool;

    public PoolFiller(ObjectPool pool) {
        if (pool == null) {
            throw new NullPointerException();
        } else {
            this.pool = pool;
        }
    }

    public final void fill(int idx) {
        this.apply$mcVI$sp(idx);
    }

    @Override
    public final Object apply(Object v1) {
        this.fill(BoxesRunTime.unboxToInt(v1));
        return BoxedUnit.UNIT;
    }

    @Override
    public void apply$mcVI$sp(int idx) {
        try {
            // put blocks if the queue is already full, so each call must have a free slot to
            // return.
            this.pool.getPool().put(this.pool.factory.apply());
        } catch (Throwable thrown) {
            // Rethrows any failure, including the checked InterruptedException from put, unwrapped
            // and undeclared.
            throw sneakyThrow(thrown);
        }
        return;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }
}
