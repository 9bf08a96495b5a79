/*
 * Immutable value holding the job items assigned to one generation job. The constructor sums the
 * sizes of all items into size once. Equality, hashing and the string form depend only on
 * jobItems, through the Product members.
 */
package ginger.wordPrediction.swipe;

import scala.c.u;
import scala.Product;
import scala.Product$class;
import scala.collection.IndexedSeq;
import scala.collection.Iterator;
import scala.collection.SeqView$;
import scala.collection.TraversableOnce;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.AbstractFunction1;

public class SwipeGenerationJob implements Product, Serializable {
    private final IndexedSeq jobItems;

    private final int size;

    public SwipeGenerationJob(final IndexedSeq jobItems) {
        this.jobItems = jobItems;
        Product$class.$init$(this);
        // The sum runs over a lazy view of the items, once, during construction. An empty sequence
        // yields 0, and a null sequence throws here.
        this.size = scala.runtime.BoxesRunTime.unboxToInt(((TraversableOnce) jobItems.view().map(new AbstractFunction1() {
            public final int apply(SwipeGenerationJobItem v) {
                return v.size();
            }

            @Override
            public final Object apply(Object v1) {
                return scala.runtime.BoxesRunTime.boxToInteger(apply((SwipeGenerationJobItem) v1));
            }
        }, SeqView$.MODULE$.canBuildFrom())).sum(u.a));
    }

    public boolean canEqual(Object other) {
        return other instanceof SwipeGenerationJob;
    }

    /**
     * Equal only to another SwipeGenerationJob whose item sequence is equal, compared null-safely,
     * and which accepts this through canEqual. size is not compared because it follows from the
     * items.
     */
    public boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else {
            int isSameType;
            if ((other instanceof SwipeGenerationJob))
                isSameType = 1;
            else
                isSameType = 0;
            if (isSameType != 0) {
                SwipeGenerationJob that = (SwipeGenerationJob)other;
                IndexedSeq items = jobItems();
                IndexedSeq otherItems = that.jobItems();
                int matches;
                if (items != null ? items.equals(otherItems) : otherItems == null) {
                    if (that.canEqual(this))
                        matches = 1;
                    else
                        matches = 0;
                } else {
                    matches = 0;
                }
                if (matches != 0)
                    result = true;
                else
                    result = false;
            } else
                result = false;
        }
        return result;
    }

    public int hashCode() {
        // The hash comes from the product elements, here jobItems alone, which keeps it consistent
        // with equals.
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public IndexedSeq jobItems() { return this.jobItems; }

    public int productArity() {
        return 1;
    }

    /**
     * Index 0 is the only element; any other index throws IndexOutOfBoundsException carrying the
     * index.
     */
    public Object productElement(int x$1) {
        switch (x$1) {
            default:
                throw new IndexOutOfBoundsException(scala.runtime.BoxesRunTime.boxToInteger(x$1).toString());
            case 0:
        }
        return jobItems();
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "SwipeGenerationJob";
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
