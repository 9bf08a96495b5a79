package ginger.support;

import scala.cc;
import scala.dd;

public final class CharClassPredicate extends scala.e.g implements dd {
    public CharClassPredicate() {}

    /**
     * Wraps the char before testing it, so the test sees a boxed value.
     */
    public final boolean accepts(char ch) {
        return scala.e.ab.a.d(cc.a.a(ch));
    }

    @Override
    public final Object apply(Object v1) {
        // Unboxes the argument to a char and boxes the boolean result.
        return scala.e.u.a(accepts(scala.e.u.b(v1)));
    }
}
