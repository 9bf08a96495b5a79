package ginger.wordPrediction.storage.byteBuffers;

import scala.aj;
import scala.at;
import scala.bw;
import scala.c.ah;
import scala.c.t;
import scala.ch;
import scala.collection.b.f;
import scala.collection.c.ag;
import scala.collection.c.ao;
import scala.collection.c.bg;
import scala.collection.c.bz;
import scala.collection.c.cj;
import scala.collection.c.fe;
import scala.collection.cp;
import scala.collection.d.aw;
import scala.collection.d.fb;
import scala.collection.di;
import scala.collection.ek;
import scala.collection.ha;
import scala.collection.ir;
import scala.collection.p;
import scala.e.u;
import scala.x;

/**
 * Iterates the word indexes stored in the range [current, until) of one referenced-words block;
 * each call to next consumes exactly one slot.
 */
public class BuffersBasedVocabularyIndexIterator implements cp {
  private final BuffersBasedVocabularyIndex index;
  private final int positionInReferencedWordsBuffer;
  private final int until;
  private int current;

  /**
   * current is the first slot to read and until is exclusive, so passing current equal to until
   * yields an empty iterator.
   */
  public BuffersBasedVocabularyIndexIterator(BuffersBasedVocabularyIndex index, int positionInReferencedWordsBuffer, int current, int until) {
    this.index = index;
    this.positionInReferencedWordsBuffer = positionInReferencedWordsBuffer;
    this.until = until;
    // The two trait initializers must run before current is set; a later assignment here would be
    // overwritten if they touched state.
    ir.j(this);
    di.i(this);

    this.current = current;
  }


  public Object $div$colon(Object z, at op) { return ir.a(this, z, op); }
    public cp $plus$plus(x xs) { return di.a(this, xs); }
    public fb addString(fb b, String start, String sep, String end) { return ir.a(this, b, start, sep, end); }
    public p buffered() { return di.d(this); }
    public void copyToArray(Object xs) { ir.a(this, xs); }
    public void copyToArray(Object xs, int start) { ir.a(this, xs, start); }
    public void copyToArray(Object xs, int start, int len) { di.a(this, xs, start, len); }
    public void copyToBuffer(aw dest) { ir.a(this, dest); }
    public int count(aj p) { return ir.a(this, p); }
    public int current() { return current; }
    public void current_$eq(int current) { this.current = current; }
    public cp drop(int n) { return di.b(this, n); }
    public boolean exists(aj p) { return di.h(this, p); }
    public cp filter(aj p) { return di.c(this, p); }
    public bw find(aj p) { return di.i(this, p); }
    public cp flatMap(aj f) { return di.b(this, f); }
    public Object foldLeft(Object z, at op) { return ir.b(this, z, op); }
    public boolean forall(aj p) { return di.g(this, p); }
    public void foreach(aj f) { di.f(this, f); }
    /**
     * The range end is exclusive; once current reaches until no further reads of the index are
     * attempted.
     */
    public boolean hasNext() { return current() < until; }
    public boolean isEmpty() { return di.b(this); }
    public boolean isTraversableAgain() { return di.c(this); }
    public cp map(aj f) { return di.a(this, f); }
    public Object maxBy(aj f, ah cmp) { return ir.a(this, f, cmp); }
    public Object min(ah ord) { return ir.a(this, ord); }
    public Object minBy(aj f, ah cmp) { return ir.b(this, f, cmp); }
    public String mkString() { return ir.i(this); }
    public String mkString(String sep) { return ir.a(this, sep); }
    public String mkString(String start, String sep, String end) { return ir.a(this, start, sep, end); }
    /**
     * Reads before advancing, so the first value returned is the slot at the constructor's current
     * position.
     */
    public int next$mcI$sp() {
      int wrappedValue = index.getWordIndex(positionInReferencedWordsBuffer, current());
      current_$eq(current() + 1);
      return wrappedValue;
    }
    /**
     * Boxes the primitive result for callers that use the generic iterator interface.
     */
    public Object next() {
      return u.a(next$mcI$sp());
    }
    public boolean nonEmpty() { return ir.b(this); }
    public cp patch(int from, cp patchElems, int replaced) {
        return di.a(this, from, patchElems, replaced);
    }
    public Object reduceLeft(at op) { return ir.a(this, op); }
    public cp seq() { return di.a(this); }
    public int size() { return ir.a(this); }
    public cp slice(int from, int until) { return di.a(this, from, until); }
    public Object sum(t num) { return ir.a(this, num); }
    public cp take(int n) { return di.a(this, n); }
    public cp takeWhile(aj p) { return di.e(this, p); }
    public Object to(f cbf) { return ir.a(this, cbf); }
    public Object toArray(scala.d.f elementTag) { return ir.a(this, elementTag); }
    public aw toBuffer() { return ir.f(this); }
    public ag toIndexedSeq() { return ir.e(this); }
    public cp toIterator() { return di.f(this); }
    public ao toList() { return ir.c(this); }
    public bg toMap(ch ev) { return ir.a(this, ev); }
    public ek toSeq() { return ir.d(this); }
    public bz toSet() { return ir.g(this); }
    public cj toStream() { return di.g(this); }
    public String toString() { return di.h(this); }
    public ha toTraversable() { return di.e(this); }
    public fe toVector() { return ir.h(this); }
    public cp withFilter(aj p) { return di.d(this, p); }
    public cp zip(cp that) { return di.a(this, that); }
}
