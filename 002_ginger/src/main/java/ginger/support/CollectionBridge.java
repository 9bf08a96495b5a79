/*
 * An eagerly created shared helper that adapts Scala collections. It wraps iterables in
 * SequenceOps, copies a Scala Map into a java.util.HashMap, and flattens a sequence of IndexedSeqs
 * into one ArrayBuffer.
 */
package ginger.support;

import java.util.HashMap;

import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.collection.Map;
import scala.collection.Seq;
import scala.collection.SeqView;
import scala.collection.TraversableLike$class;

public final class CollectionBridge {
    private CollectionBridge() {
        super();
        instance = this;
    }

    public SequenceOps toOps(IterableLike seq) {
        return new SequenceOps(seq);
    }

    public HashMap toHashMap(Map seq) {
        final HashMap m = new HashMap();

        seq.foreach(new MapEntryPutter(m));

        return m;
    }

    public IndexedSeq toBuffer(Seq seq) {
        // The inner lengths are summed first so the buffer starts with room for every element;
        // ElementCollector then appends each inner sequence in order, so [[1,2],[3]] becomes
        // [1,2,3].
        final Object totalLength = ((TraversableLike$class)seq.view().map(new SeqLengthFunction(),SeqView.a.a())).sum(scala.c.u.a);
        int length = scala.runtime.BoxesRunTime.unboxToInt(totalLength);
        final scala.collection.mutable.ArrayBuffer buffer = new scala.collection.mutable.ArrayBuffer(length);

        seq.foreach(new ElementCollector(buffer));

        return buffer;
    }

    public static CollectionBridge instance = null;

    static {
        new CollectionBridge();
    }
}
