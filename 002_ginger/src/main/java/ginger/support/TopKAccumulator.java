/*
 * The per-element step of SequenceOps.topK, which keeps buffer sorted greatest first with at most
 * k elements.
 */
package ginger.support;

import scala.Serializable;

public final class TopKAccumulator extends scala.runtime.AbstractFunction1 implements Serializable {
    private final SequenceOps outer;
    private final int k;
    private final scala.math.Ordering keyOrdering;
    private final BoundedBuffer buffer;

    public TopKAccumulator(SequenceOps outer, int k, scala.math.Ordering keyOrdering, BoundedBuffer buffer) {
        super();
        if(outer==null) {
            throw new NullPointerException();
        }
        this.outer = outer;
        this.k = k;
        this.keyOrdering = keyOrdering;
        this.buffer = buffer;
    }

    @Override
    public final Object apply(Object elem) {
        // An element is inserted while there is room or when it beats the smallest kept one. With
        // k=2 and [9,5], the element 7 is inserted to give [9,7,5] and then 5 is removed, while 3
        // is skipped.
        if(this.buffer.size() < this.k||this.keyOrdering.gt(elem,this.buffer.last())) {
            this.outer.insertSorted(this.buffer,elem,0,this.buffer.size() - 1,this.keyOrdering);
        }

        if(this.buffer.size() > this.k) {
            return this.buffer.remove(this.buffer.size() - 1);
        }

        return scala.runtime.BoxedUnit.UNIT;
    }
}
