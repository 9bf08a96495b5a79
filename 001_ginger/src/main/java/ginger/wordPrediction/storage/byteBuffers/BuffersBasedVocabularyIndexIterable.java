/*
 * A Scala Iterable over a slice of one key's reference list. It keeps the owning index, the byte
 * offset where that key's references start, and a from/until position range, and each call to
 * iterator builds a new BuffersBasedVocabularyIndexIterator over those bounds. Every other
 * collection operation hands this object to a standard Scala collection trait implementation. The
 * class caches no elements, so results are computed by reading the references buffer at call time.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Function1;
import scala.Function2;
import scala.Option;
import scala.math.Ordering;
import scala.Predef.$less$colon$less;
import scala.collection.GenTraversable$class;
import scala.collection.GenTraversableOnce;
import scala.collection.generic.CanBuildFrom;
import scala.collection.generic.FilterMonadic;
import scala.collection.generic.GenericCompanion;
import scala.collection.generic.GenericTraversableTemplate$class;
import scala.collection.Iterable;
import scala.collection.Iterable$class;
import scala.collection.IterableLike$class;
import scala.collection.IterableView;
import scala.collection.immutable.IndexedSeq;
import scala.collection.immutable.Map;
import scala.collection.immutable.Set;
import scala.collection.immutable.Stream;
import scala.collection.immutable.Vector;
import scala.collection.Iterator;
import scala.collection.mutable.Buffer;
import scala.collection.mutable.Builder;
import scala.collection.mutable.StringBuilder;
import scala.collection.Parallelizable$class;
import scala.collection.Seq;
import scala.collection.Traversable;
import scala.collection.Traversable$class;
import scala.collection.TraversableLike$class;
import scala.collection.TraversableOnce;
import scala.collection.TraversableOnce$class;
import scala.collection.GenIterable;
import scala.collection.GenIterable$class;
import scala.Tuple2;

public class BuffersBasedVocabularyIndexIterable implements Iterable {
	/**
	 * This returns a new iterator instance on every call, so each traversal starts from the first
	 * entry.
	 */
	public BuffersBasedVocabularyIndexIterator iterator () {
		return new BuffersBasedVocabularyIndexIterator(this.index, this.indexBufferOffset, this.fromAmount, this.untilAmount);
	}
	/**
	 * Left fold: applies op to z and each element in traversal order.
	 */
	public Object $div$colon (Object z, Function2 op) {
		return TraversableOnce$class.$div$colon(this, z, op);
	}
	public Object $plus$plus (GenTraversableOnce that, CanBuildFrom bf) {
		return TraversableLike$class.$plus$plus(this, that, bf);
	}
	/**
	 * Traverses all elements and appends them between start and end, separated by sep.
	 */
	public StringBuilder addString (StringBuilder b, String start, String sep, String end) {
		return TraversableOnce$class.addString(this, b, start, sep, end);
	}
	/**
	 * The Iterable trait accepts any object here.
	 */
	public boolean canEqual (Object that) {
		return IterableLike$class.canEqual(this, that);
	}
	/**
	 * Returns the Iterable companion, so builders from newBuilder and genericBuilder create
	 * default Iterables rather than instances of this class.
	 */
	public GenericCompanion companion () {
		return Iterable$class.companion(this);
	}
	public void copyToArray (Object xs) {
		TraversableOnce$class.copyToArray(this, xs);
	}
	public void copyToArray (Object xs, int start) {
		TraversableOnce$class.copyToArray(this, xs, start);
	}
	/**
	 * Copies at most len elements into xs starting at array index start, stopping early when the
	 * array or the traversal runs out.
	 */
	public void copyToArray (Object xs, int start, int len) {
		IterableLike$class.copyToArray(this, xs, start, len);
	}
	public void copyToBuffer (Buffer dest) {
		TraversableOnce$class.copyToBuffer(this, dest);
	}
	/**
	 * Counts matching elements with one full traversal.
	 */
	public int count (Function1 p) {
		return TraversableOnce$class.count(this, p);
	}
	/**
	 * Drop, take, slice and their variants build new collections through newBuilder instead of
	 * narrowing the bounds of this object.
	 */
	public Object drop (int n) {
		return IterableLike$class.drop(this, n);
	}
	public Object dropRight (int n) {
		return IterableLike$class.dropRight(this, n);
	}
	/**
	 * Stops at the first match; forall likewise stops at the first failure.
	 */
	public boolean exists (Function1 p) {
		return IterableLike$class.exists(this, p);
	}
	/**
	 * Filter and filterNot traverse everything and build a new collection eagerly.
	 */
	public Object filter (Function1 p) {
		return TraversableLike$class.filter(this, p);
	}
	public Object filterNot (Function1 p) {
		return TraversableLike$class.filterNot(this, p);
	}
	/**
	 * Returns None when no element matches, and stops at the first match otherwise.
	 */
	public Option find (Function1 p) {
		return IterableLike$class.find(this, p);
	}
	public Object flatMap (Function1 f, CanBuildFrom bf) {
		return TraversableLike$class.flatMap(this, f, bf);
	}
	public Object foldLeft (Object z, Function2 op) {
		return TraversableOnce$class.foldLeft(this, z, op);
	}
	public boolean forall (Function1 p) {
		return IterableLike$class.forall(this, p);
	}
	/**
	 * Drives a new iterator to the end, calling f once for each element.
	 */
	public void foreach (Function1 f) {
		IterableLike$class.foreach(this, f);
	}
	public Builder genericBuilder () {
		return GenericTraversableTemplate$class.genericBuilder(this);
	}
	/**
	 * Traverses once and builds an immutable Map from each key to its group.
	 */
	public Map groupBy (Function1 f) {
		return TraversableLike$class.groupBy(this, f);
	}
	/**
	 * Takes the first element of a new iterator and throws NoSuchElementException when the range
	 * is empty.
	 */
	public Object head () {
		return IterableLike$class.head(this);
	}
	/**
	 * Builds a new iterator and asks whether it has a next element.
	 */
	public boolean isEmpty () {
		return IterableLike$class.isEmpty(this);
	}
	/**
	 * True, because each traversal starts from a new iterator.
	 */
	final public boolean isTraversableAgain () {
		return TraversableLike$class.isTraversableAgain(this);
	}
	/**
	 * Walks the whole range to reach the final element.
	 */
	public Object last () {
		return TraversableLike$class.last(this);
	}
	/**
	 * Builds the mapped collection eagerly through the builder that bf supplies.
	 */
	public Object map (Function1 f, CanBuildFrom bf) {
		return TraversableLike$class.map(this, f, bf);
	}
	public Object maxBy (Function1 f, Ordering cmp) {
		return TraversableOnce$class.maxBy(this, f, cmp);
	}
	/**
	 * Min, maxBy and minBy traverse everything and throw UnsupportedOperationException on an empty
	 * range.
	 */
	public Object min (Ordering cmp) {
		return TraversableOnce$class.min(this, cmp);
	}
	public Object minBy (Function1 f, Ordering cmp) {
		return TraversableOnce$class.minBy(this, f, cmp);
	}
	/**
	 * Each mkString form traverses the elements and joins their string forms.
	 */
	public String mkString () {
		return TraversableOnce$class.mkString(this);
	}
	public String mkString (String sep) {
		return TraversableOnce$class.mkString(this, sep);
	}
	public String mkString (String start, String sep, String end) {
		return TraversableOnce$class.mkString(this, start, sep, end);
	}
	public Builder newBuilder () {
		return GenericTraversableTemplate$class.newBuilder(this);
	}
	public boolean nonEmpty () {
		return TraversableOnce$class.nonEmpty(this);
	}
	/**
	 * Makes one traversal that splits the elements into a pair of collections: those that pass and
	 * those that fail.
	 */
	public Tuple2 partition (Function1 p) {
		return TraversableLike$class.partition(this, p);
	}
	/**
	 * Throws UnsupportedOperationException on an empty range.
	 */
	public Object reduceLeft (Function2 op) {
		return TraversableOnce$class.reduceLeft(this, op);
	}
	/**
	 * Returns this object itself.
	 */
	public Object repr () {
		return TraversableLike$class.repr(this);
	}
	/**
	 * Compares the two sequences element by element, stopping at the first difference or when one
	 * side is longer.
	 */
	public boolean sameElements (GenIterable that) {
		return IterableLike$class.sameElements(this, that);
	}
	public Iterable seq_3 () {
		return Iterable$class.seq(this);
	}
	/**
	 * seq and seq_2 both route to seq_3, which returns this collection as an Iterable.
	 */
	public TraversableOnce seq () {
		return this.seq_3();
	}
	public Traversable seq_2 () {
		return this.seq_3();
	}
	/**
	 * Counts by a full traversal, reading one buffer slot per reference rather than subtracting
	 * the bounds.
	 */
	public int size () {
		return TraversableOnce$class.size(this);
	}
	public Object slice (int from, int until) {
		return IterableLike$class.slice(this, from, until);
	}
	public Object sliceWithKnownBound (int from, int until) {
		return TraversableLike$class.sliceWithKnownBound(this, from, until);
	}
	public Object sliceWithKnownDelta (int from, int until, int delta) {
		return TraversableLike$class.sliceWithKnownDelta(this, from, until, delta);
	}
	/**
	 * Derived from the runtime class name; toString uses it as the leading label.
	 */
	public String stringPrefix () {
		return TraversableLike$class.stringPrefix(this);
	}
	/**
	 * Starts from the zero of the given Numeric, so an empty range sums to that zero.
	 */
	public Object sum (scala.math.Numeric num) {
		return TraversableOnce$class.sum(this, num);
	}
	/**
	 * Throws UnsupportedOperationException on an empty range; otherwise copies everything after
	 * the first element.
	 */
	public Object tail () {
		return TraversableLike$class.tail(this);
	}
	public Object take (int n) {
		return IterableLike$class.take(this, n);
	}
	public Object takeRight (int n) {
		return IterableLike$class.takeRight(this, n);
	}
	public Iterable thisCollection () {
		return IterableLike$class.thisCollection(this);
	}
	public Object to (CanBuildFrom cbf) {
		return TraversableLike$class.to(this, cbf);
	}
	/**
	 * Needs a ClassTag for the element type to create the array.
	 */
	public Object toArray (scala.reflect.ClassTag elementTag) {
		return TraversableOnce$class.toArray(this, elementTag);
	}
	public Buffer toBuffer () {
		return TraversableOnce$class.toBuffer(this);
	}
	public IndexedSeq toIndexedSeq () {
		return TraversableOnce$class.toIndexedSeq(this);
	}
	public Iterator toIterator () {
		return IterableLike$class.toIterator(this);
	}
	public scala.collection.immutable.List toList () {
		return TraversableOnce$class.toList(this);
	}
	public Map toMap ($less$colon$less ev) {
		return TraversableOnce$class.toMap(this, ev);
	}
	public Seq toSeq () {
		return TraversableOnce$class.toSeq(this);
	}
	public Set toSet () {
		return TraversableOnce$class.toSet(this);
	}
	/**
	 * The stream pulls elements from one iterator on demand.
	 */
	public Stream toStream () {
		return IterableLike$class.toStream(this);
	}
	/**
	 * Traverses every element to render them after the string prefix.
	 */
	public String toString () {
		return TraversableLike$class.toString(this);
	}
	public Traversable toTraversable () {
		return TraversableLike$class.toTraversable(this);
	}
	public Vector toVector () {
		return TraversableOnce$class.toVector(this);
	}
	/**
	 * Returns a view whose operations wait to traverse until they are forced.
	 */
	public IterableView view () {
		return IterableLike$class.view(this);
	}
	/**
	 * The predicate is applied lazily during the following map, flatMap or foreach.
	 */
	public FilterMonadic withFilter (Function1 p) {
		return TraversableLike$class.withFilter(this, p);
	}
	public Object zip (GenIterable that, CanBuildFrom bf) {
		return IterableLike$class.zip(this, that, bf);
	}
	/**
	 * Pairs each element with its position counted from 0 in the traversal, not with its byte
	 * offset in the buffer.
	 */
	public Object zipWithIndex (CanBuildFrom bf) {
		return IterableLike$class.zipWithIndex(this, bf);
	}
	/**
	 * Mixin initialisers run before the bounds are stored.
	 */
	public BuffersBasedVocabularyIndexIterable (BuffersBasedVocabularyIndex index, int indexBufferOffset, int fromAmount, int untilAmount) {
		TraversableOnce$class.$init$(this);
		Parallelizable$class.$init$(this);
		TraversableLike$class.$init$(this);
		GenericTraversableTemplate$class.$init$(this);
		GenTraversable$class.$init$(this);
		Traversable$class.$init$(this);
		GenIterable$class.$init$(this);
		IterableLike$class.$init$(this);
		Iterable$class.$init$(this);

		// Stored fields are read only later, each time iterator is called.
		this.index = index;
		this.indexBufferOffset = indexBufferOffset;
		this.fromAmount = fromAmount;
		this.untilAmount = untilAmount;
	}

	private final BuffersBasedVocabularyIndex index;
	/**
	 * Byte offset into the owning index's references buffer where this key's list starts.
	 */
	private final int indexBufferOffset;
	/**
	 * Start position of the range, inclusive; with an until of 3 and a from of 0, the first three
	 * references are selected.
	 */
	private final int fromAmount;
	/**
	 * End position of the range, exclusive, taken from the end of the range chosen in
	 * iterateWordIndexes.
	 */
	private final int untilAmount;

}
