package ginger.support;

import scala.collection.ap;
import scala.dd;

/**
 * Function object that appends every element of each given sequence to target, keeping order.
 */
public final class ElementCollector extends scala.e.g implements dd {
    public final scala.collection.d.f target;

    public ElementCollector(scala.collection.d.f target) {
        super();
        this.target = target;
    }

    public final void appendAll(ap seq) {
        seq.foreach(new ElementAdder(this));
    }

    @Override
    public final Object apply(Object v1) {
        appendAll((ap)v1);
        return scala.e.t.a;
    }
}
