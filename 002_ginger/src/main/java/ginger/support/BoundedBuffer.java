/*
 * An ArrayBuffer whose starting array size is the given capacity, with an insert that works at any
 * position up to the end.
 */
package ginger.support;

public class BoundedBuffer extends scala.collection.mutable.ArrayBuffer {
    private final int capacity;

    public BoundedBuffer(int capacity) {
        super();
        this.capacity = capacity;
    }

    @Override
    public int initialSize() {
        return capacity;
    }

    public void insertAt(int idx, Object elem) {
        if(idx < 0 || idx > this.size0()) {
            throw new IndexOutOfBoundsException(scala.runtime.BoxesRunTime.boxToInteger(idx).toString());
        }
        this.ensureSize(this.size0() + 1);
        // Moves the tail right by one slot, so inserting x at 1 into [a,b,c] gives [a,x,b,c]; an
        // idx equal to size appends.
        this.copy(idx,idx + 1,this.size0() - idx);
        this.array()[idx] = elem;
        this.size0_$eq(this.size0() + 1);
    }
}
