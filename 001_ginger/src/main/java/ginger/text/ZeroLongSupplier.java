/*
 * Scala function of no arguments that always yields 0L, boxed when reached through apply;
 * TimedCache uses it as the starting total for a name it has not seen.
 */
package ginger.text;

import scala.Serializable;
import scala.runtime.AbstractFunction0$mcJ$sp;
import scala.runtime.BoxesRunTime;

public final class ZeroLongSupplier extends AbstractFunction0$mcJ$sp implements Serializable {
    public final long getValue() {
        return this.apply$mcJ$sp();
    }

    @Override
    public final Object apply() {
        return BoxesRunTime.boxToLong(this.getValue());
    }

    @Override
    public long apply$mcJ$sp() {
        return 0L;
    }
}
