/*
 * Binary search over an indexed source given as a function from position to value, for ints or any
 * type under a Scala Ordering; both methods return the matching index, or -(insertionPoint + 1)
 * when absent.
 */
package ginger.util;

public final  class BinarySearch {
  public static BinarySearch instance = null;

  static {
  new BinarySearch();
  }
  
  private BinarySearch() {
      instance = this;
      }
  
  public int binarySearchInts(int v, int arrayLength, scala.Function1 array) {
  int low = 0;

  int high = arrayLength - 1;

  while (low <= high) {
    // Taking half the gap keeps low + high from overflowing on large lengths.
    int mid = low + (high - low) / 2;

    int current = array.apply$mcII$sp(mid);

    int c = current - v;

    if (c == 0) {
      return mid;
    } else if (c < 0) {
      low = mid + 1;
    } else {
      high = mid - 1;
    }
  }

  // Example: searching 4 in [1,3,5] ends with low at 2, so this returns -3.
  return -(low + 1);
  }
  
  public <T> int binarySearch(T v, int arrayLength, scala.Function1 array, scala.math.Ordering comparator) {
  int low = 0;

  int high = arrayLength - 1;

  while (low <= high) {
    int mid = low + (high - low) / 2;

    T current = (T) array.apply(scala.runtime.BoxesRunTime.boxToInteger(mid));

    int c = comparator.compare(current, v);

    if (c == 0) {
      return mid;
    } else if (c < 0) {
      low = mid + 1;
    } else {
      high = mid - 1;
    }
  }

  return -(low + 1);
  }
  }
