/*
 * Walks a half-open range of slots, from current up to until, and yields for each slot the int
 * that BuffersBasedVocabularyIndex.getWordIndex returns for the fixed
 * positionInReferencedWordsBuffer and that slot. The class implements the Scala Iterator interface
 * from Java. Every collection operation forwards to the static helpers in Iterator$class or
 * TraversableOnce$class, passing this, so each one consumes elements through hasNext and next. The
 * only mutable state is current: next advances it and hasNext compares it with until, so the
 * iterator is single-pass and stays exhausted once current reaches until.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Function1;
import scala.Function2;
import scala.Option;
import scala.math.Ordering;
import scala.math.Numeric;
import scala.Predef.$less$colon$less;
import scala.collection.generic.CanBuildFrom;
import scala.collection.immutable.IndexedSeq;
import scala.collection.immutable.List;
import scala.collection.immutable.Map;
import scala.collection.immutable.Set;
import scala.collection.immutable.Stream;
import scala.collection.immutable.Vector;
import scala.collection.Iterator;
import scala.collection.mutable.Buffer;
import scala.collection.mutable.StringBuilder;
import scala.collection.Iterator$class;
import scala.collection.Seq;
import scala.collection.Traversable;
import scala.collection.TraversableOnce$class;
import scala.collection.BufferedIterator;
import scala.runtime.BoxesRunTime;
import scala.Function0;

/**
 * Single-pass Scala iterator of word indexes; it holds no copy of the data and reads each value
 * from the index on demand.
 */
public class BuffersBasedVocabularyIndexIterator implements Iterator {
  private final BuffersBasedVocabularyIndex index;
  /**
   * Fixed first argument to getWordIndex for every element this iterator yields.
   */
  private final int positionInReferencedWordsBuffer;
  /**
   * Exclusive upper bound on current; if current already equals or exceeds it at construction, the
   * iterator is empty.
   */
  private final int until;
  /**
   * Next slot to read; it is the only field that changes after construction.
   */
  private int current;

  public BuffersBasedVocabularyIndexIterator(BuffersBasedVocabularyIndex index, int positionInReferencedWordsBuffer, int current, int until) {
    this.index = index;
    this.positionInReferencedWordsBuffer = positionInReferencedWordsBuffer;
    this.until = until;
    TraversableOnce$class.$init$(this);
    Iterator$class.$init$(this);

    // The starting slot is stored after the trait initializers run, and current is not read before
    // this point.
    this.current = current;
  }


  /**
   * Left fold, as in z /: it; it drains the iterator.
   */
  public Object $div$colon(Object z, Function2 op) { return TraversableOnce$class.$div$colon(this, z, op); }
    public Iterator $plus$plus(Function0 xs) { return Iterator$class.$plus$plus(this, xs); }
    public StringBuilder addString(StringBuilder b, String start, String sep, String end) { return TraversableOnce$class.addString(this, b, start, sep, end); }
    public BufferedIterator buffered() { return Iterator$class.buffered(this); }
    public void copyToArray(Object xs) { TraversableOnce$class.copyToArray(this, xs); }
    public void copyToArray(Object xs, int start) { TraversableOnce$class.copyToArray(this, xs, start); }
    public void copyToArray(Object xs, int start, int len) { Iterator$class.copyToArray(this, xs, start, len); }
    public void copyToBuffer(Buffer dest) { TraversableOnce$class.copyToBuffer(this, dest); }
    public int count(Function1 p) { return TraversableOnce$class.count(this, p); }
    /**
     * Every read of the position goes through this accessor, including hasNext and next$mcI$sp.
     */
    public int current() { return current; }
    /**
     * Setter that lets callers move the position directly, skipping slots or revisiting earlier
     * ones.
     */
    public void current_$eq(int current) { this.current = current; }
    public Iterator drop(int n) { return Iterator$class.drop(this, n); }
    public boolean exists(Function1 p) { return Iterator$class.exists(this, p); }
    public Iterator filter(Function1 p) { return Iterator$class.filter(this, p); }
    public Option find(Function1 p) { return Iterator$class.find(this, p); }
    public Iterator flatMap(Function1 f) { return Iterator$class.flatMap(this, f); }
    public Object foldLeft(Object z, Function2 op) { return TraversableOnce$class.foldLeft(this, z, op); }
    public boolean forall(Function1 p) { return Iterator$class.forall(this, p); }
    public void foreach(Function1 f) { Iterator$class.foreach(this, f); }
    /**
     * Example: with current 3 and until 5, this returns true twice and yields slots 3 and 4, then
     * returns false.
     */
    public boolean hasNext() { return current() < until; }
    public boolean isEmpty() { return Iterator$class.isEmpty(this); }
    /**
     * The delegated implementation answers false for an iterator, so callers must not expect to
     * traverse it a second time.
     */
    public boolean isTraversableAgain() { return Iterator$class.isTraversableAgain(this); }
    public Iterator map(Function1 f) { return Iterator$class.map(this, f); }
    public Object maxBy(Function1 f, Ordering cmp) { return TraversableOnce$class.maxBy(this, f, cmp); }
    public Object min(Ordering ord) { return TraversableOnce$class.min(this, ord); }
    public Object minBy(Function1 f, Ordering cmp) { return TraversableOnce$class.minBy(this, f, cmp); }
    public String mkString() { return TraversableOnce$class.mkString(this); }
    public String mkString(String sep) { return TraversableOnce$class.mkString(this, sep); }
    public String mkString(String start, String sep, String end) { return TraversableOnce$class.mkString(this, start, sep, end); }
    /**
     * Unboxed int path for next: it reads the value at the current slot, then advances by one. It
     * does not compare current with until, so callers must check hasNext first.
     */
    public int next$mcI$sp() {
      int wrappedValue = index.getWordIndex(positionInReferencedWordsBuffer, current());
      current_$eq(current() + 1);
      return wrappedValue;
    }
    /**
     * Boxed form of next$mcI$sp for generic callers; it consumes the same element.
     */
    public Object next() {
      return BoxesRunTime.boxToInteger(next$mcI$sp());
    }
    public boolean nonEmpty() { return TraversableOnce$class.nonEmpty(this); }
    public Iterator patch(int from, Iterator patchElems, int replaced) {
        return Iterator$class.patch(this, from, patchElems, replaced);
    }
    public Object reduceLeft(Function2 op) { return TraversableOnce$class.reduceLeft(this, op); }
    public Iterator seq() { return Iterator$class.seq(this); }
    /**
     * Counts by iterating, so afterwards the iterator is exhausted.
     */
    public int size() { return TraversableOnce$class.size(this); }
    public Iterator slice(int from, int until) { return Iterator$class.slice(this, from, until); }
    public Object sum(Numeric num) { return TraversableOnce$class.sum(this, num); }
    public Iterator take(int n) { return Iterator$class.take(this, n); }
    public Iterator takeWhile(Function1 p) { return Iterator$class.takeWhile(this, p); }
    public Object to(CanBuildFrom cbf) { return TraversableOnce$class.to(this, cbf); }
    public Object toArray(scala.reflect.ClassTag elementTag) { return TraversableOnce$class.toArray(this, elementTag); }
    public Buffer toBuffer() { return TraversableOnce$class.toBuffer(this); }
    public IndexedSeq toIndexedSeq() { return TraversableOnce$class.toIndexedSeq(this); }
    public Iterator toIterator() { return Iterator$class.toIterator(this); }
    public List toList() { return TraversableOnce$class.toList(this); }
    public Map toMap($less$colon$less ev) { return TraversableOnce$class.toMap(this, ev); }
    public Seq toSeq() { return TraversableOnce$class.toSeq(this); }
    public Set toSet() { return TraversableOnce$class.toSet(this); }
    public Stream toStream() { return Iterator$class.toStream(this); }
    public String toString() { return Iterator$class.toString(this); }
    public Traversable toTraversable() { return Iterator$class.toTraversable(this); }
    public Vector toVector() { return TraversableOnce$class.toVector(this); }
    public Iterator withFilter(Function1 p) { return Iterator$class.withFilter(this, p); }
    public Iterator zip(Iterator that) { return Iterator$class.zip(this, that); }
}
