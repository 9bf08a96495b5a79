package ginger.support;

import java.util.HashMap;

import scala.collection.ap;
import scala.collection.bd;
import scala.collection.ds;
import scala.collection.ek;
import scala.collection.ev;
import scala.collection.if_;

public final class CollectionBridge {
    private CollectionBridge() {
        super();
        instance = this;
    }

    public SequenceOps toOps(bd seq) {
        return new SequenceOps(seq);
    }

    public HashMap toHashMap(ds seq) {
        final HashMap m = new HashMap();

        // When keys repeat, the later tuple's value wins.
        seq.foreach(new MapEntryPutter(m));

        return m;
    }

    public ap toBuffer(ek seq) {
        // Adds up the lengths of all inner sequences first, so the buffer is sized once.
        final Object totalLength = ((if_)seq.j_().map(new SeqLengthFunction(),ev.a.a())).sum(scala.c.u.a);
        int length = scala.e.u.e(totalLength);
        final scala.collection.d.f buffer = new scala.collection.d.f(length);

        seq.foreach(new ElementCollector(buffer));

        return buffer;
    }

    public static CollectionBridge instance = null;

    static {
        new CollectionBridge();
    }
}
