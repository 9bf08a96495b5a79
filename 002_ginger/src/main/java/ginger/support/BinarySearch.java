/*
 * Binary search over a sorted sequence that is read only through a lookup function at indices 0 to
 * size-1, which must be ascending; one shared instance is created eagerly.
 */
package ginger.support;

import scala.Function1;

public final class BinarySearch {
    private BinarySearch() {
        super();
        instance = this;
    }

    // Returns the index of key, or -(insertion point + 1) when absent.
    public int search(int key, int size, Function1 lookup) {
        int s,e,mid,v;

        s = 0;
        e = size - 1;

        while(s <= e) {
            // Example: lookup gives 1,3,5 and key is 4. Mid 1 gives -1, so s becomes 2; mid 2
            // gives 1, so e becomes 1; the result is -(2+1) = -3.
            mid = s + (e - s) / 2;
            v = lookup.apply$mcII$sp(mid) - key;

            if(v==0) return mid;
            if(v < 0) {
                s = mid + 1;
            } else {
                e = mid - 1;
            }
        }

        return -(s + 1);
    }

    public int search(Object key, int size, Function1 lookup, scala.math.Ordering ord) {
        int s,e,mid,v;

        s = 0;
        e = size - 1;

        while(s <= e) {
            mid = s + (e - s) / 2;
            v = ord.compare(lookup.apply(scala.runtime.BoxesRunTime.boxToInteger(mid)),key);

            if(v==0) return mid;
            if(v < 0) {
                s = mid + 1;
            } else {
                e = mid - 1;
            }
        }

        return -(s + 1);
    }

    /**
     * This null is assigned before the static block runs, so the assignment made in the
     * constructor is the value that stays.
     */
    public static BinarySearch instance = null;

    static {
        new BinarySearch();
    }
}
