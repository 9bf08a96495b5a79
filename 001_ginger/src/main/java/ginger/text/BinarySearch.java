/*
 * Binary searches over a sorted sequence that is read through an index-to-element function instead
 * of an array, so any indexed source can be searched; a single shared instance is exposed as
 * instance. Both methods return the index of a match, or -(insertionPoint + 1) when the key is
 * absent.
 */
package ginger.text;

import scala.Function1;
import scala.math.Ordering;
import scala.runtime.BoxesRunTime;

public final class BinarySearch {
    public static BinarySearch instance = null;

    static { new BinarySearch(); }

    private BinarySearch() { instance = this; }

    /**
     * Orders by the sign of element minus key, so the sequence must be ascending by int value.
     */
    public int indexOfInt(int key, int arraySize, Function1 arrayAccessor) {
        int low = 0;
        int high = arraySize - 1;

        while (low <= high) {
            // Taking the midpoint as low + (high - low) / 2 keeps the sum low + high from leaving
            // the int range.
            int mid = low + ((high - low) / 2);
            int result = arrayAccessor.apply$mcII$sp(mid) - key;

            if (result == 0) {
                return mid;
            } else if (result < 0) {
                low = mid + 1;
            } else {
                high = mid -1;
            }
        }
        // Example: searching 5 in [1, 3, 7] moves low to 2 (3 < 5), then high to 1 (7 > 5), and
        // returns -3; callers recover the insertion point as -(r + 1). An empty sequence returns
        // -1.
        return -(low + 1);
    }

    public int indexOfWithComparator(Object key, int arraySize,
                                     Function1 arrayAccessor,
                                     Ordering comparator) {
        int low = 0;
        int high = arraySize - 1;

        while (low <= high) {
            int mid = low + ((high - low) / 2);

            // The element at mid is fetched through the accessor with a boxed index and compared
            // to key by the given Ordering, which must match the order the sequence is sorted in.
            int result = comparator.compare(arrayAccessor.apply(BoxesRunTime.boxToInteger(mid)), key);

            if (result == 0) {
                return mid;
            } else if (result < 0) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return -(low + 1);
    }
}
