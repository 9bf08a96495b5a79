package ginger.wordPrediction.storage.byteBuffers;

import scala.aj;
import scala.at;
import scala.bw;
import scala.c.ah;
import scala.ch;
import scala.collection.am;
import scala.collection.ao;
import scala.collection.b.f;
import scala.collection.b.g;
import scala.collection.b.p;
import scala.collection.b.t;
import scala.collection.ba;
import scala.collection.bc;
import scala.collection.bh;
import scala.collection.bi;
import scala.collection.c.ag;
import scala.collection.c.bg;
import scala.collection.c.bz;
import scala.collection.c.cj;
import scala.collection.c.fe;
import scala.collection.cp;
import scala.collection.d.aw;
import scala.collection.d.bb;
import scala.collection.d.fb;
import scala.collection.ej;
import scala.collection.ek;
import scala.collection.ha;
import scala.collection.hc;
import scala.collection.if_;
import scala.collection.ig;
import scala.collection.ir;
import scala.collection.w;
import scala.collection.x;
import scala.dm;

/**
 * Iterable over one key's slice of word references. Every collection operation delegates to shared
 * trait helpers.
 */
public class BuffersBasedVocabularyIndexIterable implements ba {
	/**
	 * This returns a new iterator instance on every call, so each traversal starts from the first
	 * entry.
	 */
	public BuffersBasedVocabularyIndexIterator iterator () {
		return new BuffersBasedVocabularyIndexIterator(this.index, this.indexBufferOffset, this.fromAmount, this.untilAmount);
	}
	public Object $div$colon (Object z, at op) {
		return ir.a(this, z, op);
	}
	public Object $plus$plus (ao that, f bf) {
		return if_.a(this, that, bf);
	}
	public fb addString (fb b, String start, String sep, String end) {
		return ir.a(this, b, start, sep, end);
	}
	public boolean canEqual (Object that) {
		return bh.a(this, that);
	}
	public p companion () {
		return bc.a(this);
	}
	public void copyToArray (Object xs) {
		ir.a(this, xs);
	}
	public void copyToArray (Object xs, int start) {
		ir.a(this, xs, start);
	}
	public void copyToArray (Object xs, int start, int len) {
		bh.a(this, xs, start, len);
	}
	public void copyToBuffer (aw dest) {
		ir.a(this, dest);
	}
	public int count (aj p) {
		return ir.a(this, p);
	}
	public Object drop (int n) {
		return bh.b(this, n);
	}
	public Object dropRight (int n) {
		return bh.d(this, n);
	}
	public boolean exists (aj p) {
		return bh.c(this, p);
	}
	public Object filter (aj p) {
		return if_.a(this, p);
	}
	public Object filterNot (aj p) {
		return if_.b(this, p);
	}
	public bw find (aj p) {
		return bh.d(this, p);
	}
	public Object flatMap (aj f, f bf) {
		return if_.b(this, f, bf);
	}
	public Object foldLeft (Object z, at op) {
		return ir.b(this, z, op);
	}
	public boolean forall (aj p) {
		return bh.b(this, p);
	}
	public void foreach (aj f) {
		bh.a(this, f);
	}
	public bb genericBuilder () {
		return t.b(this);
	}
	public bg groupBy (aj f) {
		return if_.d(this, f);
	}
	public Object head () {
		return bh.d(this);
	}
	public boolean isEmpty () {
		return bh.b(this);
	}
	final public boolean isTraversableAgain () {
		return if_.b(this);
	}
	public Object last () {
		return if_.g(this);
	}
	public Object map (aj f, f bf) {
		return if_.a(this, f, bf);
	}
	public Object maxBy (aj f, ah cmp) {
		return ir.a(this, f, cmp);
	}
	public Object min (ah cmp) {
		return ir.a(this, cmp);
	}
	public Object minBy (aj f, ah cmp) {
		return ir.b(this, f, cmp);
	}
	public String mkString () {
		return ir.i(this);
	}
	public String mkString (String sep) {
		return ir.a(this, sep);
	}
	public String mkString (String start, String sep, String end) {
		return ir.a(this, start, sep, end);
	}
	public bb newBuilder () {
		return t.a(this);
	}
	public boolean nonEmpty () {
		return ir.b(this);
	}
	public dm partition (aj p) {
		return if_.c(this, p);
	}
	public Object reduceLeft (at op) {
		return ir.a(this, op);
	}
	public Object repr () {
		return if_.a(this);
	}
	public boolean sameElements (w that) {
		return bh.a(this, that);
	}
	public ba seq_3 () {
		return bc.b(this);
	}
	public ig seq () {
		return this.seq_3();
	}
	public ha seq_2 () {
		return this.seq_3();
	}
	public int size () {
		return ir.a(this);
	}
	public Object slice (int from, int until) {
		return bh.a(this, from, until);
	}
	public Object sliceWithKnownBound (int from, int until) {
		return if_.b(this, from, until);
	}
	public Object sliceWithKnownDelta (int from, int until, int delta) {
		return if_.a(this, from, until, delta);
	}
	public String stringPrefix () {
		return if_.l(this);
	}
	public Object sum (scala.c.t num) {
		return ir.a(this, num);
	}
	public Object tail () {
		return if_.f(this);
	}
	public Object take (int n) {
		return bh.a(this, n);
	}
	public Object takeRight (int n) {
		return bh.c(this, n);
	}
	public ba thisCollection () {
		return bh.a(this);
	}
	public Object to (f cbf) {
		return if_.a(this, cbf);
	}
	public Object toArray (scala.d.f elementTag) {
		return ir.a(this, elementTag);
	}
	public aw toBuffer () {
		return ir.f(this);
	}
	public ag toIndexedSeq () {
		return ir.e(this);
	}
	public cp toIterator () {
		return bh.c(this);
	}
	public scala.collection.c.ao toList () {
		return ir.c(this);
	}
	public bg toMap (ch ev) {
		return ir.a(this, ev);
	}
	public ek toSeq () {
		return ir.d(this);
	}
	public bz toSet () {
		return ir.g(this);
	}
	public cj toStream () {
		return bh.e(this);
	}
	public String toString () {
		return if_.k(this);
	}
	public ha toTraversable () {
		return if_.h(this);
	}
	public fe toVector () {
		return ir.h(this);
	}
	public bi view () {
		return bh.f(this);
	}
	public g withFilter (aj p) {
		return if_.h(this, p);
	}
	public Object zip (w that, f bf) {
		return bh.a(this, that, bf);
	}
	public Object zipWithIndex (f bf) {
		return bh.a(this, bf);
	}
	/**
	 * Mixin initialisers run before the bounds are stored.
	 */
	public BuffersBasedVocabularyIndexIterable (BuffersBasedVocabularyIndex index, int indexBufferOffset, int fromAmount, int untilAmount) {
		ir.j(this);
		ej.a(this);
		if_.m(this);
		t.c(this);
		am.a(this);
		hc.c(this);
		x.a(this);
		bh.g(this);
		bc.c(this);

		// fromAmount and untilAmount bound which entries of the reference run are produced,
		// starting at byte indexBufferOffset.
		this.index = index;
		this.indexBufferOffset = indexBufferOffset;
		this.fromAmount = fromAmount;
		this.untilAmount = untilAmount;
	}

	private final BuffersBasedVocabularyIndex index;
	private final int indexBufferOffset;
	private final int fromAmount;
	private final int untilAmount;

}
