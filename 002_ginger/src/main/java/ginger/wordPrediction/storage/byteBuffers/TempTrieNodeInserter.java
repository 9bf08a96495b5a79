/*
 * Copies one top-level subtree from a TreeBasedTrie into a BuffersBasedTrie. Given a word index,
 * it takes that child of the temporary trie's root and has addNode write it and all its
 * descendants, starting at level 0.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.runtime.AbstractFunction1$mcVI$sp;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class TempTrieNodeInserter extends AbstractFunction1$mcVI$sp implements Serializable {
    private TreeBasedTrie tempTrie;
    private BuffersBasedTrie trie;

    public TempTrieNodeInserter(final TreeBasedTrie tempTrie, final BuffersBasedTrie trie) {
        this.tempTrie = tempTrie;
        this.trie = trie;
    }

    public final void apply(final int contextIndex) {
        this.apply$mcVI$sp(contextIndex);
    }

    @Override
    public void apply$mcVI$sp(final int contextIndex) {
        // The word index serves both as the key into the root's children and as the index stored
        // in the level-0 record.
        this.trie.addNode((TempNode) this.tempTrie.root().children().apply(BoxesRunTime.boxToInteger(contextIndex)), 0, contextIndex);
    }

    @Override
    public final Object apply(final Object v1) {
        this.apply(BoxesRunTime.unboxToInt(v1));
        return BoxedUnit.UNIT;
    }

}
