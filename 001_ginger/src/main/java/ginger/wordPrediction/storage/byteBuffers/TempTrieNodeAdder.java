/*
 * Copies one top-level subtree of the tree-based temporary trie into the buffer-based trie. Given
 * a key among the root's children, it fetches that child and writes it, with all its descendants
 * through addNode, as a level-0 node whose node index is the key.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.runtime.AbstractFunction1$mcVI$sp;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class TempTrieNodeAdder extends AbstractFunction1$mcVI$sp implements Serializable {
   private BuffersBasedTrie trie;
   private TreeBasedTrie tempTrie;

   public TempTrieNodeAdder(final BuffersBasedTrie trie, final TreeBasedTrie tempTrie) {
      this.trie = trie;
      this.tempTrie = tempTrie;
   }

   public final BoxedUnit apply(final Object v1) {
      this.apply(BoxesRunTime.unboxToInt(v1));
      return BoxedUnit.UNIT;
   }

   public final void apply(final int index) {
      this.apply$mcVI$sp(index);
   }

   public void apply$mcVI$sp(final int index) {
      TempNode node = (TempNode)this.tempTrie.root().children().apply(BoxesRunTime.boxToInteger(index));
      this.trie.addNode(node, 0, index);
   }
}
