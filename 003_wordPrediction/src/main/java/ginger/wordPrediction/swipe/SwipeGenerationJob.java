package ginger.wordPrediction.swipe;

import scala.c.u;
import scala.cm;
import scala.co;
import scala.collection.ap;
import scala.collection.cp;
import scala.collection.ew;
import scala.collection.ig;
import scala.df;
import scala.e.ae;
import scala.e.g;

/**
 * One unit of generation work: a list of job items whose total candidate count is cached in size.
 */
public class SwipeGenerationJob implements cm, df {
    private final ap jobItems;

    private final int size;

    public SwipeGenerationJob(final ap jobItems) {
        this.jobItems = jobItems;
        co.c(this);
        // Size is the sum of the item sizes, e.g. items of 3 and 4 candidates give 7; an empty
        // list gives 0.
        this.size = scala.e.u.e(((ig) jobItems.j_().map(new g() {
            public final int apply(SwipeGenerationJobItem v) {
                return v.size();
            }

            @Override
            public final Object apply(Object v1) {
                return scala.e.u.a(apply((SwipeGenerationJobItem) v1));
            }
        }, ew.a.a())).sum(u.a));
    }

    public boolean canEqual(Object other) {
        return other instanceof SwipeGenerationJob;
    }

    /**
     * Equality depends on the item list alone; size is derived from it and is not compared.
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
                ap items = jobItems();
                ap otherItems = that.jobItems();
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
        return ae.a.b(this);
    }

    public ap jobItems() { return this.jobItems; }

    public int productArity() {
        return 1;
    }

    /**
     * Index 0 is the only element; any other index throws IndexOutOfBoundsException.
     */
    public Object productElement(int x$1) {
        switch (x$1) {
            default:
                throw new IndexOutOfBoundsException(scala.e.u.a(x$1).toString());
            case 0:
        }
        return jobItems();
    }

    public cp productIterator() {
        return ae.a.c(this);
    }

    public String productPrefix() {
        return "SwipeGenerationJob";
    }

    public String toString() {
        return ae.a.a(this);
    }
}
