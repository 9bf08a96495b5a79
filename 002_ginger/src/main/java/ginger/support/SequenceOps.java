package ginger.support;

import java.util.HashSet;

import scala.aj;
import scala.collection.ap;
import scala.collection.aq;
import scala.collection.bd;
import scala.collection.cp;
import scala.collection.d.bb;

/**
 * Extra operations over one source sequence; each call walks it again from the start.
 */
public class SequenceOps {
    private final bd source;

    public SequenceOps(bd seq) {
        super();
        source = seq;
    }

    /**
     * Keeps the first element for each key and drops later ones with an equal key.
     */
    public Object distinctBy(aj selector, scala.collection.b.f bf) {
        final bb builder = bf.b(this.source.repr());
        final cp iter = this.source.iterator();
        // Keys need usable equals and hashCode for this to work.
        final HashSet seenKeys = new HashSet();

        while(iter.hasNext()) {
            final Object obj = iter.next();
            final Object key = selector.apply(obj);

            if(seenKeys.contains(key)) {
                scala.e.t unitValue = scala.e.t.a;
                continue;
            } else {
                seenKeys.add(key);
                builder.d_(obj);
            }
        }

        return builder.b();
    }

    /**
     * Stops reading as soon as limit matches are found, so later elements are never touched.
     */
    public scala.collection.d.f filterLimit(aj selector, int limit) {
        // limit only sizes the buffer up front.
        final scala.collection.d.f result = new scala.collection.d.f(limit);
        final cp iter = this.source.iterator();

        while(iter.hasNext() && result.length() < limit) {
            final Object obj = iter.next();

            if(scala.e.u.a(selector.apply(obj))) {
                result.d(obj);
            } else {
                scala.e.t unitValue = scala.e.t.a;
            }
        }

        return result;
    }

    public scala.collection.d.f take(int limit) {
        final scala.collection.d.f result = new scala.collection.d.f(limit);

        this.source.copyToBuffer(result);

        return result;
    }

    /**
     * The result holds at most k elements, greatest key first.
     */
    public scala.collection.d.f topK(int k, aj keySelector, scala.c.aa ord) {
        final scala.c.aa keyOrdering = ord.on(keySelector);
        final BoundedBuffer buffer = new BoundedBuffer(k);

        this.source.foreach(new TopKAccumulator(this,k,keyOrdering,buffer));

        return buffer;
    }

    // Binary insertion that keeps the greatest elements at the front.
    public final void insertSorted(BoundedBuffer buf, Object elem, int lower, int upper, scala.c.aa ordering) {
        while (true) {
            if(upper < lower) {
                buf.insertAt(lower,elem);

                return;
            }

            // lower and upper stay small buffer indexes, so this sum cannot overflow.
            final int middle = (lower + upper) / 2;

            // Equal elements go after existing ones, so earlier arrivals keep their place.
            if(ordering.gt(elem,buf.f(middle))) {
                upper = middle - 1;
            } else {
                lower = middle + 1;
            }
        }
    }

    /**
     * Splits into groups where each key equals or is one more than the one before: 1,2,2,3,5,6
     * gives two groups.
     */
    public ap groupConsecutive(aj key, scala.collection.b.f bf) {
        final bb listBuilder = aq.a.b();
        final cp iter = this.source.iterator();

        if(iter.hasNext()) {
            final Object firstElem = iter.next();
            int last = scala.e.u.e(key.apply(firstElem));
            bb currentBuilder = bf.b(this.source.repr());

            currentBuilder.d_(firstElem);

            while(iter.hasNext()) {
                final Object elem = iter.next();
                final int el = scala.e.u.e(key.apply(elem));

                if(el==(last + 1)||el==last) {
                    currentBuilder.d_(elem);
                } else {
                    listBuilder.d_(currentBuilder.b());
                    currentBuilder = bf.b(this.source.repr());
                    currentBuilder.d_(elem);
                }

                last = el;
            }

            listBuilder.d_(currentBuilder.b());

            return (ap)listBuilder.b();
        }

        else {
            // Empty source gives an empty list.
            return (ap)aq.a.c_();
        }
    }
}
