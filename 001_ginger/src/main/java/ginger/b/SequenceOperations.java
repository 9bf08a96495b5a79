package ginger.b;

import java.util.HashSet;

import scala.collection.ap;
import scala.collection.aq;
import scala.collection.bd;
import scala.collection.cp;
import scala.collection.d.bb;

/**
 * Wraps one sequence and offers helper operations over it; every method reads the wrapped sequence
 * and never replaces it.
 */
public class SequenceOperations {
  
  private final bd sequence;
  
  public SequenceOperations(bd sequence) {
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
  public Object distinctBy(scala.aj f, scala.collection.b.f bf) {
    // Elements go into a builder made for the sequence's own representation, so the result has the
    // same collection kind as the source.
    final bb b = bf.b(this.sequence.repr());
    final cp iter = sequence.iterator();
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
        b.d_(next);
      }
    }
    return b.b();
  }

  /** There is no default key function; always returns null. */
  public scala.aj defaultKeyFunction(){
     return null;
  }

  public scala.collection.d.f collectSorted(final int maxResults,
                                             scala.aj keyFunction,
                                             scala.aj predicate,
                                             final scala.c.aa ordering) {
    final scala.c.aa keyOrdering = ordering.on(keyFunction);
    // One slot more than maxResults, so a new element can be added before the excess one is
    // dropped.
    final l sortedArray = new l(maxResults + 1);
    sequence.foreach(new h(this, maxResults, keyOrdering, sortedArray));
    return sortedArray;
  }

  /** Take and filter elements from given iterator until it reaches numOfResults matches. 
   */
  public scala.collection.d.f takeFiltered(scala.aj predicate, int numOfResults) {
    final scala.collection.d.f matches = new scala.collection.d.f(numOfResults);
    final cp iter = sequence.iterator();
    
    // The length check comes first in each round, so at most numOfResults elements pass and no
    // element beyond the last match is read.
    while (iter.hasNext() && matches.length() < numOfResults)
      {
        final Object next = iter.next();
        if (scala.e.u.a(predicate.apply(next))) {
          matches.d(next);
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
  public ap groupConsecutive(scala.aj predicate, final scala.collection.b.f bf) {
    final bb result = aq.a.b();
    final cp iter = sequence.iterator();

    // An empty sequence returns an empty result with no run in it, never a list holding one empty
    // run.
    if (iter.hasNext()) {
      Object firstElement = iter.next();
      int last = scala.e.u.e(predicate.apply(firstElement));
      bb chain = bf.b(sequence.repr());
      chain.d_(firstElement);
      while (iter.hasNext()) {
        final Object next = iter.next();
        final int p2 = scala.e.u.e(predicate.apply(next));
        // Keys must rise by exactly one or stay the same; for keys 3,4,4,6,5 the runs are [3,4,4],
        // [6], [5].
        if (p2 == last + 1 || p2 == last) {
          chain.d_(next);
        } else {
          result.d_(chain.b());
          chain = bf.b(sequence.repr());
          chain.d_(next);
        }
        // Each key is compared with the key just before it, not with the first key of the run.
        last = p2;
      }
      // The run still open when the input ends is added here; without this the last run would be
      // lost.
      result.d_(chain.b());
      return (ap)result.b();
    } else {
      return (ap) aq.a.c_();
    }
  }
}
