/*
 * Passes each pair of word index and child node to the enclosing BuffersBasedTrie's addNode, at
 * the level captured at construction plus one. It is a side-effect-only callback for a node's
 * children, so each call returns unit.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class BuffersBasedTrie$$anonfun$ginger$wordPrediction$storage$byteBuffers$BuffersBasedTrie$$addNode$2
        extends AbstractFunction1 implements Serializable {
    private final BuffersBasedTrie outer;
    private final int level;

    public BuffersBasedTrie$$anonfun$ginger$wordPrediction$storage$byteBuffers$BuffersBasedTrie$$addNode$2(BuffersBasedTrie outer,
            int level) {
        // A null outer trie is rejected right away by throwing NullPointerException, so addNode
        // can later be called without a check.
        if (outer == null) {
            throw null;
        }
        this.outer = outer;
        this.level = level;
    }

    @Override
    public final Object apply(Object v1) {
        apply((Tuple2) v1);
        return BoxedUnit.UNIT;
    }

    // writes a child node one level below its parent
    public final void apply(Tuple2 child) {
        if (child == null) {
            throw new MatchError(child);
        }
        int wordIndex = child._1$mcI$sp();
        TempNode node = (TempNode) child._2();
        // A node at level 2 has its children written at level 3, each keeping its own word index.
        outer.addNode(node, level + 1, wordIndex);
    }
}
