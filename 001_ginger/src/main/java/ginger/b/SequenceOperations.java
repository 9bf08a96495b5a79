package ginger.b;

import java.util.HashSet;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.IterableLike;
import scala.collection.Iterator;
import scala.collection.mutable.Builder;

/**
 * Wraps one sequence and offers helper operations over it; every method reads the wrapped sequence
 * and never replaces it.
 */
public class SequenceOperations {
  
  private final IterableLike sequence;
  
  public SequenceOperations(IterableLike sequence) {
    this.sequence = sequence;
  }


  /** A buffer containing all elements of this sequence.
   *  
   *   An optional size hint can be given to avoid resizing code.
   */
  public l toBuffer(int hint){
    final l result = new l(hint);
    sequence.copyToBuffer(result);
    return result;
  }

  /** Builds new collection that contains only objects
   *  for which the specified function does not yield a value twice.
   *
   *  If there are several objects for which the function yields the same value,
   *  the first one is retained.
   *
   *  @param f  The function to evaluate for each element.
   *  @return  A subsequence that contains, for each result of `f`, the first
   *           element of this traversable that produces it.
   */
  public Object distinctBy(scala.Function1 f, scala.collection.generic.CanBuildFrom bf) {
    // Elements go into a builder made for the sequence's own representation, so the result has the
    // same collection kind as the source.
    final Builder b = bf.apply(this.sequence.repr());
    final Iterator iter = sequence.iterator();
    // Holds the keys already seen, so keys are compared by equals and hashCode, and a null key
    // counts once like any other key.
    final HashSet elems = new HashSet();

    while (iter.hasNext()) {
      final Object next = iter.next();
      final Object key = f.apply(next);
      // Only the first element giving a key is added; later elements with that key are skipped, so
      // the order of first occurrence is kept.
      if (!elems.contains(key)) {
        elems.add(key);
        b.$plus$eq(next);
      }
    }
    return b.result();
  }

  /** There is no default key function; always returns null. */
  public scala.Function1 defaultKeyFunction(){
     return null;
  }

  public scala.collection.mutable.ArrayBuffer collectSorted(final int maxResults,
                                             scala.Function1 keyFunction,
                                             scala.Function1 predicate,
                                             final scala.math.Ordering ordering) {
    final scala.math.Ordering keyOrdering = ordering.on(keyFunction);
    // One slot more than maxResults, so a new element can be added before the excess one is
    // dropped.
    final l sortedArray = new l(maxResults + 1);
    sequence.foreach(new h(this, maxResults, keyOrdering, sortedArray));
    return sortedArray;
  }

  /** Take and filter elements from given iterator until it reaches numOfResults matches. 
   */
  public scala.collection.mutable.ArrayBuffer takeFiltered(scala.Function1 predicate, int numOfResults) {
    final scala.collection.mutable.ArrayBuffer matches = new scala.collection.mutable.ArrayBuffer(numOfResults);
    final Iterator iter = sequence.iterator();
    
    // The length check comes first in each round, so at most numOfResults elements pass and no
    // element beyond the last match is read.
    while (iter.hasNext() && matches.length() < numOfResults)
      {
        final Object next = iter.next();
        if (scala.runtime.BoxesRunTime.unboxToBoolean(predicate.apply(next))) {
          matches.$plus$eq(next);
        }
      }
    return matches;
  }

  /** Splits the sequence into runs of consecutive elements.
   *
   *  An element stays in the current run when its key equals the key of the
   *  previous element or that key plus one; otherwise a new run starts.
   *
   *  @param predicate the function giving the integer key of each element.
   *  @return  a sequence of non-empty runs, or an empty sequence if there are no elements.
   *
   */
  public IndexedSeq groupConsecutive(scala.Function1 predicate, final scala.collection.generic.CanBuildFrom bf) {
    final Builder result = IndexedSeq$.MODULE$.newBuilder();
    final Iterator iter = sequence.iterator();

    // An empty sequence returns an empty result with no run in it, never a list holding one empty
    // run.
    if (iter.hasNext()) {
      Object firstElement = iter.next();
      int last = scala.runtime.BoxesRunTime.unboxToInt(predicate.apply(firstElement));
      Builder chain = bf.apply(sequence.repr());
      chain.$plus$eq(firstElement);
      while (iter.hasNext()) {
        final Object next = iter.next();
        final int p2 = scala.runtime.BoxesRunTime.unboxToInt(predicate.apply(next));
        // Keys must rise by exactly one or stay the same; for keys 3,4,4,6,5 the runs are [3,4,4],
        // [6], [5].
        if (p2 == last + 1 || p2 == last) {
          chain.$plus$eq(next);
        } else {
          result.$plus$eq(chain.result());
          chain = bf.apply(sequence.repr());
          chain.$plus$eq(next);
        }
        // Each key is compared with the key just before it, not with the first key of the run.
        last = p2;
      }
      // The run still open when the input ends is added here; without this the last run would be
      // lost.
      result.$plus$eq(chain.result());
      return (IndexedSeq)result.result();
    } else {
      return (IndexedSeq) IndexedSeq$.MODULE$.empty();
    }
  }
}
