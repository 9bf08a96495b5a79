/*
 * A Scala function object that unboxes its argument to a char, asks TextUtils2$.isSymbolChar about
 * it, and boxes the answer.
 */
package ginger.support;

import scala.Serializable;

public final class CharMatchPredicate extends scala.runtime.AbstractFunction1 implements Serializable {
    public CharMatchPredicate() {}

    public final boolean accepts(char ch) {
        return TextUtils2$.MODULE$.isSymbolChar(ch);
    }

    @Override
    public final Object apply(Object v1) {
        return scala.runtime.BoxesRunTime.boxToBoolean(accepts(scala.runtime.BoxesRunTime.unboxToChar(v1)));
    }
}
