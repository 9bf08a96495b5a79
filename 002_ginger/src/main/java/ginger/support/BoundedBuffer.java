package ginger.support;

/**
 * Buffer with a set capacity reported to the base class.
 */
public class BoundedBuffer extends scala.collection.d.f {
    private final int capacity;

    public BoundedBuffer(int capacity) {
        super();
        this.capacity = capacity;
    }

    @Override
    public int a() {
        return capacity;
    }

    public void insertAt(int idx, Object elem) {
        if(idx < 0 || idx > this.o()) {
            throw new IndexOutOfBoundsException(scala.e.u.a(idx).toString());
        }
        // Grows storage first, then shifts the tail right by one to open slot idx.
        this.j(this.o() + 1);
        this.a(idx,idx + 1,this.o() - idx);
        this.n()[idx] = elem;
        this.h(this.o() + 1);
    }
}
