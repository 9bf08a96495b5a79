package ginger.wordPrediction.storage.byteBuffers;

import scala.dd;
import scala.e.i;
import scala.e.t;
import scala.e.u;

public final class TempTrieNodeInserter extends i implements dd {
    private TreeBasedTrie tempTrie;
    private BuffersBasedTrie trie;

    public final void apply(final int contextIndex) {
        this.apply$mcVI$sp(contextIndex);
    }

    /**
     * Copies one root child of the temporary tree, with its whole subtree, into level 0 at the
     * same index. Its vocabulary index is therefore its node position there.
     */
    @Override
    public void apply$mcVI$sp(final int contextIndex) {
        this.trie.addNode((TempNode) this.tempTrie.root().children().apply(u.a(contextIndex)), 0, contextIndex);
    }

    @Override
    public final Object apply(final Object v1) {
        this.apply(u.e(v1));
        return t.a;
    }

}
