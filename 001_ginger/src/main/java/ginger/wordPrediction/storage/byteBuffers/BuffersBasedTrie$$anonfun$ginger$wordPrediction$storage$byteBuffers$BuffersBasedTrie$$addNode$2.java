package ginger.wordPrediction.storage.byteBuffers;

import scala.bt;
import scala.dd;
import scala.dk;
import scala.e.g;
import scala.e.t;

public final class BuffersBasedTrie$$anonfun$ginger$wordPrediction$storage$byteBuffers$BuffersBasedTrie$$addNode$2
        extends g implements dd {
    private final BuffersBasedTrie outer;
    private final int level;

    public BuffersBasedTrie$$anonfun$ginger$wordPrediction$storage$byteBuffers$BuffersBasedTrie$$addNode$2(BuffersBasedTrie outer,
            int level) {
        if (outer == null) {
            throw null;
        }
        this.outer = outer;
        this.level = level;
    }

    @Override
    public final Object apply(Object v1) {
        apply((dk) v1);
        return t.a;
    }

    // writes a child node one level below its parent
    public final void apply(dk child) {
        if (child == null) {
            throw new bt(child);
        }
        int wordIndex = child.f();
        TempNode node = (TempNode) child.b();
        outer.addNode(node, level + 1, wordIndex);
    }
}
