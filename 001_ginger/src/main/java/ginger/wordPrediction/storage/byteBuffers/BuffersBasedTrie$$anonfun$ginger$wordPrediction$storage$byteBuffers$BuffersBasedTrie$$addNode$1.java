package ginger.wordPrediction.storage.byteBuffers;

import scala.bt;
import scala.dd;
import scala.dk;
import scala.e.g;
import scala.e.u;

public final class BuffersBasedTrie$$anonfun$ginger$wordPrediction$storage$byteBuffers$BuffersBasedTrie$$addNode$1
        extends g implements dd {
    public BuffersBasedTrie$$anonfun$ginger$wordPrediction$storage$byteBuffers$BuffersBasedTrie$$addNode$1(BuffersBasedTrie outer) {}

    // sort key: the child's word index
    public final int apply(dk child) {
        if (child == null) {
            throw new bt(child);
        }
        return child.f();
    }

    @Override
    public final Object apply(Object v1) {
        return u.a(apply((dk) v1));
    }
}
