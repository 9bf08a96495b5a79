/*
 * Stores an n-gram trie as one TrieBuffer per level and answers frequency and next-word queries
 * from it. Level 0 holds unigram nodes found by vocabulary index. Every node stores the byte
 * offset and count of its children in the next level's buffer, and the binary searches assume each
 * such range is ordered. Lookups map each word to its vocabulary index and descend level by level
 * through findNode. predictNextWords then scans the found node's child range for the most frequent
 * words, optionally narrowed by a prefix. addNode fills the buffers depth-first. release hands
 * every buffer back to the allocator and releases the vocabularies and the prefix cache.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.text.BinarySearch;
import ginger.text.BufferDefaults;
import ginger.text.LexicalComparator;
import ginger.text.SortedBuffer;
import ginger.text.StringPredicates;
import ginger.wordPrediction.interfaces.IBufferAllocator;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Product;
import scala.Product$class;
import scala.Serializable;
import scala.Some;
import scala.Tuple2;
import scala.collection.Iterator;
import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.Seq;
import scala.math.Ordering.Int$;
import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractFunction1$mcII$sp;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

public class BuffersBasedTrie implements ITrie, Product, Serializable {
   /**
    * buffers[k] holds the nodes of (k+1)-grams, so the array length is the longest n-gram order
    * and bounds getFrequency and predictNextWords.
    */
   private final TrieBuffer[] buffers;
   private final IGeneralVocabulary generalVocabulary;
   private final IPrefixCache prefixCache;
   private final IVocabularyIndex irregularCapitalizationVocabulary;
   private final IndexedSeq topUnigrams;
   private final IVocabularyIndex accentedWordsVocabulary;
   private final IVocabularyIndex firstLastLetterVocabulary;
   private final IBufferAllocator bufferAllocator;

   public BuffersBasedTrie(final TrieBuffer[] buffers, final IGeneralVocabulary generalVocabulary, final IPrefixCache prefixCache, final IVocabularyIndex irregularCapitalizationVocabulary, final IndexedSeq topUnigrams, final IVocabularyIndex accentedWordsVocabulary, final IVocabularyIndex firstLastLetterVocabulary, final IBufferAllocator bufferAllocator) {
      this.buffers = buffers;
      this.generalVocabulary = generalVocabulary;
      this.prefixCache = prefixCache;
      this.irregularCapitalizationVocabulary = irregularCapitalizationVocabulary;
      this.topUnigrams = topUnigrams;
      this.accentedWordsVocabulary = accentedWordsVocabulary;
      this.firstLastLetterVocabulary = firstLastLetterVocabulary;
      this.bufferAllocator = bufferAllocator;
      ITrie$class.$init$(this);
      Product$class.$init$(this);
   }

   /**
    * Binary search over amount nodes starting at byte offset from, comparing wordIndex with each
    * node's decoded word index read in place. The specialized int apply lets the search read keys
    * without boxing. A negative result means not found, which findInContextBuffer checks.
    */
   private int binarySearchNoBoxing(final int wordIndex, final TrieBuffer buffer, final int from, final int amount) {
      return BinarySearch.instance.indexOfInt(wordIndex, amount, new AbstractFunction1$mcII$sp() {
         public final int apply(final int index) {
            return this.apply$mcII$sp(index);
         }

         public final Object apply(final Object index) {
            return BoxesRunTime.boxToInteger(this.apply(BoxesRunTime.unboxToInt(index)));
         }

         public int apply$mcII$sp(final int index) {
            // Node i of the range sits i node sizes past from; for example, with from 40 and
            // NodeSize 12, node 2 starts at byte 64.
            return buffer.decodeWordIndex(from + index * buffer.NodeSize());
         }
      });
   }

   /**
    * Finds where prefix falls among the range's words, compared lexically through the vocabulary,
    * so the child range must also be in lexical order.
    */
   private int binarySearchPrefix(final String prefix, final TrieBuffer buffer, final int from, final int amount) {
      int index = BinarySearch.instance.indexOfWithComparator(prefix, amount, new scala.runtime.AbstractFunction1() {
         public final CharSequence apply(final int index) {
            IGeneralVocabulary vocabulary = BuffersBasedTrie.this.generalVocabulary();
            return vocabulary.getWord(buffer.decodeWordIndex(from + index * buffer.NodeSize()));
         }

         public final Object apply(final Object index) {
            return this.apply(BoxesRunTime.unboxToInt(index));
         }
      }, LexicalComparator.INSTANCE);
      // A hit keeps its position. A miss, encoded as -(insertion point) - 1, is turned back into
      // the insertion point (-3 becomes 2), so the scan starts at the first word not below the
      // prefix.
      return index >= 0 ? index : -index - 1;
   }

   private Option findInContextBuffer(final int wordIndex, final TrieBuffer buffer, final int from, final int amount) {
      int index = this.binarySearchNoBoxing(wordIndex, buffer, from, amount);
      // The full node is decoded only after a hit, at the byte offset of the found position.
      return index < 0 ? None$.MODULE$ : new Some(buffer.decode(from + index * buffer.NodeSize()));
   }

   /**
    * words must be non-empty, since its head is read unconditionally. The first word's vocabulary
    * index addresses its unigram node directly in buffers[0]; a -1 from find means an unknown word
    * and gives None.
    */
   private Option findNode(final Seq words) {
      int wordIndex = this.generalVocabulary().find((CharSequence)words.head());
      return wordIndex == -1 ? None$.MODULE$ : this.findNodeRecursive(this.buffers()[0].decodeByNodeIndex(wordIndex), 1, (Seq)words.tail());
   }

   /**
    * Walks one level per remaining word: chIdx is the buffer level to search, and node's child
    * range bounds the search. For [a, b, c], a is resolved in findNode, b is searched in
    * buffers[1] within a's children, and c in buffers[2] within b's. Any unknown word or missing
    * child gives None; an empty sequence returns node itself.
    */
   private Option findNodeRecursive(TrieNode node, int chIdx, Seq words) {
      while(!words.isEmpty()) {
         int wordIndex = this.generalVocabulary().find((CharSequence)words.head());
         if (wordIndex == -1) {
            return None$.MODULE$;
         }

         Option nextNode = this.findInContextBuffer(wordIndex, this.buffers()[chIdx], node.contextFrom(), node.contextAmount());
         if (nextNode.isEmpty()) {
            return None$.MODULE$;
         }

         node = (TrieNode)nextNode.get();
         ++chIdx;
         words = (Seq)words.tail();
      }

      return new Some(node);
   }

   // Binary search for the insertion point, keeping the buffer in descending frequency order.
   private final void insertByFrequency(final SortedBuffer sb, final WordWithFrequency newWord, int low, int high) {
      while(low <= high) {
         int mid = (low + high) / 2;
         // The strict > sends equal frequencies to the right, so a new word lands after existing
         // words with the same frequency. In [9,5,5,2], a new 5 ends at low 3, giving [9,5,5,5,2].
         if (newWord.frequency() > ((WordWithFrequency)sb.get(mid)).frequency()) {
            high = mid - 1;
         } else {
            low = mid + 1;
         }
      }

      // Once the range is empty, low is the insertion point; for an empty buffer (high -1) it is
      // 0.
      sb.insertAt(low, newWord);
      BoxedUnit unit = BoxedUnit.UNIT;
   }

   /**
    * from and amount are the context node's child range. With a prefix, the scan starts at the
    * prefix's lexical position and covers only the nodes left in the range.
    */
   private ArrayBuffer searchByPrefix(final TrieBuffer buffer, final int from, final int amount, final Option prefix, final int count) {
      if (prefix.isEmpty()) {
         return this.topNextWords(buffer, from, amount, count, this.defaultPrefix());
      } else {
         int index = this.binarySearchPrefix((String)prefix.get(), buffer, from, amount);
         return this.topNextWords(buffer, from + buffer.NodeSize() * index, amount - index, count, prefix);
      }
   }

   // Keeps the most frequent words of the range; stops at the first word that does not start with the prefix.
   private ArrayBuffer topNextWords(final TrieBuffer buffer, int from, final int amount, final int count, final Option prefix) {
      SortedBuffer top = new SortedBuffer(count);

      // from advances one node per step through the byte range, and end is the offset just past
      // the last node.
      for(int end = amount * buffer.NodeSize() + from; from < end; from += buffer.NodeSize()) {
         int wordIndex = buffer.decodeWordIndex(from);
         int frequency = buffer.decodeFrequency(from);
         // Words matching the prefix are contiguous from the start position, so the first mismatch
         // ends the scan.
         if (!prefix.isEmpty() && !StringPredicates.INSTANCE.startsWith(this.generalVocabulary().getWord(wordIndex), (CharSequence)prefix.get())) {
            return top;
         }

         // A word enters while fewer than count entries are held, or when it beats the current
         // minimum. A tie with the minimum is dropped, so earlier-scanned words win ties. With
         // count 2 and frequencies 3, 7, 5, top goes [3], then [7,3], then 5 is inserted to give
         // [7,5,3].
         if (top.size() < count || frequency > ((WordWithFrequency)top.last()).frequency()) {
            int i = 0;
            int j = top.size() - 1;
            this.insertByFrequency(top, new WordWithFrequency(this.generalVocabulary().getWord(wordIndex), frequency), i, j);
         }

         // Trims the overflow from the low end, so [7,5,3] becomes [7,5]; after each step top
         // holds at most count entries.
         if (top.size() > count) {
            top.removeAt(top.size() - 1);
         } else {
            BoxedUnit unit = BoxedUnit.UNIT;
         }
      }

      return top;
   }

   /**
    * None disables prefix filtering in topNextWords.
    */
   private Option defaultPrefix() {
      return None$.MODULE$;
   }

   public IVocabularyIndex accentedWordsVocabulary() {
      return this.accentedWordsVocabulary;
   }

   public IBufferAllocator bufferAllocator() {
      return this.bufferAllocator;
   }

   public TrieBuffer[] buffers() {
      return this.buffers;
   }

   public boolean canEqual(final Object other) {
      return other instanceof BuffersBasedTrie;
   }

   /**
    * Uses case-class style equality. buffers must be the same array object, the other seven fields
    * are compared with null-safe equals, and the other side must accept this through canEqual.
    */
   public boolean equals(final Object other) {
      if (this != other) {
         if (other instanceof BuffersBasedTrie) {
            BuffersBasedTrie that = (BuffersBasedTrie)other;
            // Arrays are compared by reference, so two tries with equal contents in distinct
            // arrays are unequal.
            if (this.buffers() == that.buffers()) {
               mismatch: {
                  IGeneralVocabulary vocabulary = this.generalVocabulary();
                  IGeneralVocabulary otherVocabulary = that.generalVocabulary();
                  if (vocabulary == null) {
                     if (otherVocabulary != null) {
                        break mismatch;
                     }
                  } else if (!vocabulary.equals(otherVocabulary)) {
                     break mismatch;
                  }

                  IPrefixCache cache = this.prefixCache();
                  IPrefixCache otherCache = that.prefixCache();
                  if (cache == null) {
                     if (otherCache != null) {
                        break mismatch;
                     }
                  } else if (!cache.equals(otherCache)) {
                     break mismatch;
                  }

                  IVocabularyIndex irregular = this.irregularCapitalizationVocabulary();
                  IVocabularyIndex otherIrregular = that.irregularCapitalizationVocabulary();
                  if (irregular == null) {
                     if (otherIrregular != null) {
                        break mismatch;
                     }
                  } else if (!irregular.equals(otherIrregular)) {
                     break mismatch;
                  }

                  IndexedSeq unigrams = this.topUnigrams();
                  IndexedSeq otherUnigrams = that.topUnigrams();
                  if (unigrams == null) {
                     if (otherUnigrams != null) {
                        break mismatch;
                     }
                  } else if (!unigrams.equals(otherUnigrams)) {
                     break mismatch;
                  }

                  IVocabularyIndex accented = this.accentedWordsVocabulary();
                  IVocabularyIndex otherAccented = that.accentedWordsVocabulary();
                  if (accented == null) {
                     if (otherAccented != null) {
                        break mismatch;
                     }
                  } else if (!accented.equals(otherAccented)) {
                     break mismatch;
                  }

                  IVocabularyIndex firstLast = this.firstLastLetterVocabulary();
                  IVocabularyIndex otherFirstLast = that.firstLastLetterVocabulary();
                  if (firstLast == null) {
                     if (otherFirstLast != null) {
                        break mismatch;
                     }
                  } else if (!firstLast.equals(otherFirstLast)) {
                     break mismatch;
                  }

                  IBufferAllocator allocator = this.bufferAllocator();
                  IBufferAllocator otherAllocator = that.bufferAllocator();
                  if (allocator == null) {
                     if (otherAllocator != null) {
                        break mismatch;
                     }
                  } else if (!allocator.equals(otherAllocator)) {
                     break mismatch;
                  }

                  if (that.canEqual(this)) {
                     return true;
                  }
               }
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public IVocabularyIndex firstLastLetterVocabulary() {
      return this.firstLastLetterVocabulary;
   }

   public IGeneralVocabulary generalVocabulary() {
      return this.generalVocabulary;
   }

   /**
    * Returns 0 for sequences longer than the number of levels or not present in the trie.
    * Otherwise it returns the frequency stored on the node of the sequence's last word.
    */
   public int getFrequency(final Seq words) {
      if (words.size() > this.buffers().length) {
         return 0;
      } else {
         Option node = this.findNode(words);
         if (node.isEmpty()) {
            return 0;
         }

         return ((TrieNode)node.get()).frequency();
      }
   }

   public IndexedSeq getTopWordsForPrefix(final String prefix) {
      // Delegates to the prefix cache, passing this trie as the source it works from.
      return this.prefixCache().getTopWordsWithFrequencies(prefix, this);
   }

   public int getUnigramFrequencyByIndex(final int index) {
      // index is a node index in the unigram level, the same position findNode uses for a word's
      // vocabulary index.
      return this.buffers()[0].decodeFrequencyByNodeIndex(index);
   }

   // Children are written to the next level's buffer in index order; the node records where they start.
   public void addNode(final TempNode n, final int level, final int nodeIndex) {
      TrieBuffer buffer = this.buffers()[level];
      TrieNode trieNode;
      // A leaf records an empty child range (offset 0, count 0), so a later search in it finds
      // nothing.
      if (n.children().isEmpty()) {
         trieNode = new TrieNode(nodeIndex, 0, 0, n.frequency());
      } else {
         // The next level's write position is taken before any child is written and becomes this
         // node's child offset. The children are then written back to back from there, because
         // each child writes its own descendants one level deeper.
         int position = this.buffers()[level + 1].buffer().position();
         int size = n.children().size();
         scala.runtime.AbstractFunction1 addChild = new scala.runtime.AbstractFunction1() {
            public final Object apply(final Object v1) {
               this.apply((Tuple2)v1);
               return BoxedUnit.UNIT;
            }

            public final void apply(final Tuple2 entry) {
               if (entry != null) {
                  int charIdx = entry._1$mcI$sp();
                  TempNode child = (TempNode)entry._2();
                  BuffersBasedTrie.this.addNode(child, level + 1, charIdx);
                  BoxedUnit unit = BoxedUnit.UNIT;
               } else {
                  throw new MatchError(entry);
               }
            }
         };
         scala.runtime.AbstractFunction1 byIndex = new scala.runtime.AbstractFunction1() {
            public final int apply(final Tuple2 entry) {
               if (entry != null) {
                  return entry._1$mcI$sp();
               } else {
                  throw new MatchError(entry);
               }
            }

            public final Object apply(final Object v1) {
               return BoxesRunTime.boxToInteger(this.apply((Tuple2)v1));
            }
         };
         ((IterableLike)n.children().toVector().sortBy(byIndex, Int$.MODULE$)).foreach(addChild);
         trieNode = new TrieNode(nodeIndex, position, size, n.frequency());
      }

      // The parent is encoded only after its whole subtree, at the current position of its own
      // level's buffer.
      buffer.encode(trieNode);
   }

   /**
    * Combines the values listed by productElement.
    */
   public int hashCode() {
      return ScalaRunTime$.MODULE$._hashCode(this);
   }

   public IVocabularyIndex irregularCapitalizationVocabulary() {
      return this.irregularCapitalizationVocabulary;
   }

   /**
    * The number of levels, which is the longest n-gram the trie stores.
    */
   public int largestNgramLength() {
      return this.buffers().length;
   }

   public IndexedSeq predictNextWords(final Seq words, final int count, final scala.Option prefix) {
      IndexedSeq result;
      // The next word after k context words lives in buffers[k], so k must be below the level
      // count. With 3 levels, a 2-word context searches buffers[2] and a 3-word context returns
      // empty.
      if (words.size() >= this.buffers().length) {
         result = BufferDefaults.INSTANCE.getEmptyBuffer();
      } else {
         Option found = this.findNode(words);
         ArrayBuffer nextWords;
         if (found instanceof Some) {
            Some some = (Some)found;
            TrieNode contextNode = (TrieNode)some.x();
            // The context node's child range in the next level is the candidate set;
            // words.length() is that level's index.
            nextWords = this.searchByPrefix(this.buffers()[words.length()], contextNode.contextFrom(), contextNode.contextAmount(), (Option) (Object) prefix, count);
         } else {
            if (!None$.MODULE$.equals(found)) {
               throw new MatchError(found);
            }

            nextWords = BufferDefaults.INSTANCE.getEmptyBuffer();
         }

         result = nextWords;
      }

      return result;
   }

   public IPrefixCache prefixCache() {
      return this.prefixCache;
   }

   public int productArity() {
      return 8;
   }

   /**
    * Elements follow constructor order; any index outside 0 to 7 throws IndexOutOfBoundsException.
    */
   public Object productElement(final int index) {
      Object element;
      switch(index) {
      case 0:
         element = this.buffers();
         break;
      case 1:
         element = this.generalVocabulary();
         break;
      case 2:
         element = this.prefixCache();
         break;
      case 3:
         element = this.irregularCapitalizationVocabulary();
         break;
      case 4:
         element = this.topUnigrams();
         break;
      case 5:
         element = this.accentedWordsVocabulary();
         break;
      case 6:
         element = this.firstLastLetterVocabulary();
         break;
      case 7:
         element = this.bufferAllocator();
         break;
      default:
         throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
      }

      return element;
   }

   public Iterator productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
   }

   public String productPrefix() {
      return "BuffersBasedTrie";
   }

   /**
    * Each buffer goes back to the allocator, then the prefix cache and the four vocabularies are
    * released, while topUnigrams is left as is. Lookups read those buffers, so none should run
    * afterwards.
    */
   public void release() {
      Predef$.MODULE$.refArrayOps((Object[])this.buffers()).foreach(new AbstractFunction1() {
         public final Object apply(final Object v1) {
            this.apply((TrieBuffer)v1);
            return BoxedUnit.UNIT;
         }

         public final void apply(final TrieBuffer tb) {
            BuffersBasedTrie.this.bufferAllocator().freeBuffer(tb.buffer());
         }
      });
      this.prefixCache().release();
      this.accentedWordsVocabulary().release();
      this.firstLastLetterVocabulary().release();
      this.irregularCapitalizationVocabulary().release();
      this.generalVocabulary().release();
   }

   /**
    * Formats as productPrefix followed by the product elements.
    */
   public String toString() {
      return ScalaRunTime$.MODULE$._toString(this);
   }

   public IndexedSeq topUnigrams() {
      return this.topUnigrams;
   }
}
