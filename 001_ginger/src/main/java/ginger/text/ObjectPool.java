/*
 * Keeps a bounded queue of objects made by factory: the constructor fills it to capacity through
 * PoolFiller, acquire takes one without waiting, and release puts one back.
 */
package ginger.text;

import java.util.concurrent.ArrayBlockingQueue;

import scala.Predef$;
import scala.Function0;

// A fixed size object pool
public class ObjectPool {
    public final Function0 factory;
    private final ArrayBlockingQueue pool;

    // fill the pool initially
    public ObjectPool(Function0 factory, int initialSize) {
        this.factory = factory;
        pool = new ArrayBlockingQueue(initialSize);

        PoolFiller init = new PoolFiller(this);
        scala.runtime.RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), initialSize).foreach$mVc$sp(init);
    }


    public ArrayBlockingQueue getPool() {
        return pool;
    }

    public void release(Object obj) throws InterruptedException {
        // put blocks while the queue is full, so a release beyond capacity waits until something
        // is acquired.
        getPool().put(obj);
    }

    public Object acquire() {
        // poll does not wait, so an empty pool fails at once instead of blocking.
        Object obj = getPool().poll();
        if (obj == null) {
            throw new IllegalStateException("The object pool was empty. Consider enlarging it");
        }
        return obj;
    }
}
