/*
 * Extra operations over a wrapped Scala iterable, each of which walks the source once through its
 * iterator or foreach. distinctBy and groupConsecutive build results of the source's own
 * collection type through a CanBuildFrom, while the others fill ArrayBuffers. topK hands each
 * element to a TopKAccumulator, which calls back into insertSorted to keep a BoundedBuffer in
 * order.
 */
package ginger.support;

import java.util.HashSet;

import scala.Function1;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.IterableLike;
import scala.collection.Iterator;
import scala.collection.mutable.Builder;

public class SequenceOps {
    private final IterableLike source;

    public SequenceOps(IterableLike seq) {
        super();
        source = seq;
    }

    /**
     * Keeps the first element seen for each key, in source order, and compares keys by equals and
     * hashCode through a HashSet; with keys a,b,a, only the first and second elements are kept.
     */
    public Object distinctBy(Function1 selector, scala.collection.generic.CanBuildFrom bf) {
        final Builder builder = bf.apply(this.source.repr());
        final Iterator iter = this.source.iterator();
        final HashSet seenKeys = new HashSet();

        while(iter.hasNext()) {
            final Object obj = iter.next();
            final Object key = selector.apply(obj);

            if(seenKeys.contains(key)) {
                scala.runtime.BoxedUnit unitValue = scala.runtime.BoxedUnit.UNIT;
                continue;
            } else {
                seenKeys.add(key);
                builder.$plus$eq(obj);
            }
        }

        return builder.result();
    }

    public scala.collection.mutable.ArrayBuffer filterLimit(Function1 selector, int limit) {
        final scala.collection.mutable.ArrayBuffer result = new scala.collection.mutable.ArrayBuffer(limit);
        final Iterator iter = this.source.iterator();

        // Stops reading the iterator once limit matches are held, so a limit of 0 returns an empty
        // buffer without reading the source.
        while(iter.hasNext() && result.length() < limit) {
            final Object obj = iter.next();

            if(scala.runtime.BoxesRunTime.unboxToBoolean(selector.apply(obj))) {
                result.$plus$eq(obj);
            } else {
                scala.runtime.BoxedUnit unitValue = scala.runtime.BoxedUnit.UNIT;
            }
        }

        return result;
    }

    public scala.collection.mutable.ArrayBuffer take(int limit) {
        final scala.collection.mutable.ArrayBuffer result = new scala.collection.mutable.ArrayBuffer(limit);

        this.source.copyToBuffer(result);

        return result;
    }

    public scala.collection.mutable.ArrayBuffer topK(int k, Function1 keySelector, scala.math.Ordering ord) {
        // Compares elements by their selected keys; the buffer ends up holding at most k elements,
        // greatest key first.
        final scala.math.Ordering keyOrdering = ord.on(keySelector);
        final BoundedBuffer buffer = new BoundedBuffer(k);

        this.source.foreach(new TopKAccumulator(this,k,keyOrdering,buffer));

        return buffer;
    }

    // Binary insertion that keeps the greatest elements at the front.
    public final void insertSorted(BoundedBuffer buf, Object elem, int lower, int upper, scala.math.Ordering ordering) {
        // Expects buf to be sorted greatest first. A new element goes after any equal ones:
        // inserting 5 into [9,5,2] moves lower to 2, then upper to 1, and inserts at 2, giving
        // [9,5,5,2].
        while (true) {
            if(upper < lower) {
                buf.insertAt(lower,elem);

                return;
            }

            final int middle = (lower + upper) / 2;

            if(ordering.gt(elem,buf.apply(middle))) {
                upper = middle - 1;
            } else {
                lower = middle + 1;
            }
        }
    }

    public IndexedSeq groupConsecutive(Function1 key, scala.collection.generic.CanBuildFrom bf) {
        final Builder listBuilder = IndexedSeq$.MODULE$.newBuilder();
        final Iterator iter = this.source.iterator();

        if(iter.hasNext()) {
            final Object firstElem = iter.next();
            // Keys must be Ints. A group continues while each key equals the previous key or is
            // exactly one more, so keys 1,2,2,3,5,6,8 give the groups [1,2,2,3], [5,6] and [8].
            int last = scala.runtime.BoxesRunTime.unboxToInt(key.apply(firstElem));
            Builder currentBuilder = bf.apply(this.source.repr());

            currentBuilder.$plus$eq(firstElem);

            while(iter.hasNext()) {
                final Object elem = iter.next();
                final int el = scala.runtime.BoxesRunTime.unboxToInt(key.apply(elem));

                if(el==(last + 1)||el==last) {
                    currentBuilder.$plus$eq(elem);
                } else {
                    listBuilder.$plus$eq(currentBuilder.result());
                    currentBuilder = bf.apply(this.source.repr());
                    currentBuilder.$plus$eq(elem);
                }

                last = el;
            }

            // Adds the last open group, which the loop itself never adds.
            listBuilder.$plus$eq(currentBuilder.result());

            return (IndexedSeq)listBuilder.result();
        }

        else {
            // An empty source gives an empty IndexedSeq rather than one empty group.
            return (IndexedSeq)IndexedSeq$.MODULE$.empty();
        }
    }
}
