package ginger.text;

import scala.df;
import scala.e.d_2;
import scala.e.u;

public final class ZeroLongSupplier extends d_2 implements df {
    public final long getValue() {
        return this.apply$mcJ$sp();
    }

    @Override
    public final Object apply() {
        return u.a(this.getValue());
    }

    @Override
    public long apply$mcJ$sp() {
        // Starting value for a cache total that has no entry yet.
        return 0L;
    }
}
