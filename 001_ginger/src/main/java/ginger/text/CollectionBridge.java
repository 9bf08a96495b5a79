/*
 * Singleton of adapters between Scala collections and local helpers: wrapping an iterable in a
 * SortedSelector, copying a Scala Map into a java.util.HashMap through PutEntryFunction, and
 * joining a sequence of indexed sequences into one ArrayBuffer.
 */
package ginger.text;

import java.util.HashMap;

import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.collection.Map;
import scala.collection.Seq;
import scala.collection.SeqView$;
import scala.collection.TraversableOnce;

public final class CollectionBridge {
  static public CollectionBridge INSTANCE = new CollectionBridge();

  private CollectionBridge() {
  }

  public SortedSelector wrap(IterableLike src) {
    return new SortedSelector(src);
  }

  public HashMap toHashMap(Map scalaMap) {
    HashMap map = new HashMap();
    scalaMap.foreach(new PutEntryFunction(map));
    return map;
  }

  public IndexedSeq flatten(Seq strings) {
    Object lengths = strings.view().map(new LengthMapper(), SeqView$.MODULE$.canBuildFrom());
    // Inner lengths are summed first so the buffer is allocated at its final size; ElementAppender
    // then copies each sequence in order.
    int totalSize = scala.runtime.BoxesRunTime.unboxToInt(((TraversableOnce) lengths).sum(scala.math.Numeric.IntIsIntegral$.MODULE$));

    scala.collection.mutable.ArrayBuffer newBuffer = new scala.collection.mutable.ArrayBuffer(totalSize);
    strings.foreach(new ElementAppender(newBuffer));

    return newBuffer;
  }

}
