/*
 * A Scala function object that tests whether a char is uppercase through RichChar.isUpper; apply
 * unboxes the argument to a char and boxes the Boolean result.
 */
package ginger.support;

import scala.Predef$;
import scala.Serializable;

public final class CharClassPredicate extends scala.runtime.AbstractFunction1 implements Serializable {
    public CharClassPredicate() {}

    public final boolean accepts(char ch) {
        return scala.runtime.RichChar$.MODULE$.isUpper$extension(Predef$.MODULE$.charWrapper(ch));
    }

    @Override
    public final Object apply(Object v1) {
        return scala.runtime.BoxesRunTime.boxToBoolean(accepts(scala.runtime.BoxesRunTime.unboxToChar(v1)));
    }
}
