/*
 * A Scala function that appends every element of each IndexedSeq it receives to target, in order,
 * through an ElementAdder, and returns Unit. target is public so that ElementAdder can reach it.
 */
package ginger.support;

import scala.collection.IndexedSeq;
import scala.Serializable;

public final class ElementCollector extends scala.runtime.AbstractFunction1 implements Serializable {
    public final scala.collection.mutable.ArrayBuffer target;

    public ElementCollector(scala.collection.mutable.ArrayBuffer target) {
        super();
        this.target = target;
    }

    public final void appendAll(IndexedSeq seq) {
        seq.foreach(new ElementAdder(this));
    }

    @Override
    public final Object apply(Object v1) {
        appendAll((IndexedSeq)v1);
        return scala.runtime.BoxedUnit.UNIT;
    }
}
