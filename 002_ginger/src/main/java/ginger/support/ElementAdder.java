/*
 * A Scala function that appends one element to the buffer of the ElementCollector it belongs to;
 * ElementCollector creates one for each inner sequence, and apply returns that buffer.
 */
package ginger.support;

import scala.Serializable;

public final class ElementAdder extends scala.runtime.AbstractFunction1 implements Serializable {
    private final ElementCollector outer;

    public ElementAdder(ElementCollector outer) {
        super();
        if(outer==null) {
            throw new NullPointerException();
        }
        this.outer = outer;
    }

    public final scala.collection.mutable.ArrayBuffer appendTo(Object elem) {
        return this.outer.target.$plus$eq(elem);
    }

    @Override
    public final Object apply(Object v1) {
        return appendTo(v1);
    }
}
