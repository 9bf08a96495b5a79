package ginger.text;

import scala.df;
import scala.e.i;
import scala.e.t;
import scala.e.u;

public final class PoolFiller extends i implements df {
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
        this.fill(u.e(v1));
        return t.a;
    }

    @Override
    public void apply$mcVI$sp(int idx) {
        try {
            // put blocks if the queue is already full; factory failures propagate unchecked via
            // sneakyThrow.
            this.pool.getPool().put(this.pool.factory.apply());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
        return;
    }

    /**
     * Rethrows any checked exception without wrapping it, so callers see the original exception
     * type.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }
}
