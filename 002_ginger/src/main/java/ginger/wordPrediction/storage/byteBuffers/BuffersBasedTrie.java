/*
 * Answers n-gram frequency and next-word prediction queries from a trie stored as one TrieBuffer
 * per level, with level 0 holding unigrams addressed by vocabulary index. Each node record stores
 * a word index, a frequency, and the byte offset and count of its children in the next level's
 * buffer. Lookups therefore start at a level-0 record and binary search each child range by word
 * index. addNode builds this layout depth first from a TempNode tree. Prediction scans a child
 * range, optionally narrowed to a prefix, and keeps the most frequent words in a bounded list.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.support.BinarySearch;
import ginger.support.BoundedBuffer;
import ginger.support.CharSequenceOrdering;
import ginger.support.LittleEndianHolder;
import ginger.support.TextUtils2;
import ginger.wordPrediction.interfaces.IBufferAllocator;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.c.an;
import scala.Product;
import scala.Product$class;
import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.collection.immutable.Map;
import scala.collection.Iterator;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.Seq;
import scala.Serializable;
import scala.Some;
import scala.Tuple2;
import scala.runtime.ScalaRunTime$;
import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractFunction1$mcII$sp;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public class BuffersBasedTrie implements ITrie, Product, Serializable {
    /**
     * Maps a boxed level number, 0 for unigrams, to that level's TrieBuffer; its size is the
     * number of levels and so the longest n-gram that can be stored.
     */
    private final Map buffers;

    @Override
    public IGeneralVocabulary generalVocabulary(){
        return generalVocabulary;
    }

    /**
     * Converts between words and the integer word indices held in node records; find returns -1
     * for an unknown word, which findNode and findNodeRecursive treat as no match.
     */
    private final IGeneralVocabulary generalVocabulary;

    public IPrefixCache prefixCache(){

        return prefixCache;
    }

    private final IPrefixCache prefixCache;

    @Override
    public IndexedSeq topUnigrams(){

        return topUnigrams;
    }
    @Override
    public IVocabularyIndex irregularCapitalizationVocabulary(){

        return irregularCapitalizationVocabulary;
    }
    @Override
    public IVocabularyIndex accentedWordsVocabulary(){

        return accentedWordsVocabulary;
    }
    @Override
    public IVocabularyIndex firstLastLetterVocabulary(){

        return firstLastLetterVocabulary;
    }

    private final IndexedSeq topUnigrams;
    private final IVocabularyIndex irregularCapitalizationVocabulary;
    private final IVocabularyIndex accentedWordsVocabulary;
    private final IVocabularyIndex firstLastLetterVocabulary;
    /**
     * Source of the byte buffers in buffers; release hands each one back to it.
     */
    private final IBufferAllocator bufferAllocator;
    /**
     * One buffer per level, so a trie with levels 0, 1 and 2 reports 3.
     */
    @Override public int largestNgramLength() {
        return buffers().size();
    }

    @Override public int getFrequency(Seq words) {
                // A sequence with more words than there are levels cannot be stored, so it gets 0
                // without a search; an unknown word or a missing path also yields 0 through
                // findNode.
                if (words.size() > buffers().size()) return 0;
                Option aNode = findNode(words);
                return aNode.isEmpty() ? 0 : ((TrieNode) aNode.get()).frequency();
    }

        /**
         * Resolves context to its node, then ranks that node's children, which sit in the buffer
         * at level context.length(); e.g. context [a, b] resolves to a level-1 node whose children
         * are level-2 records. At most numOfResults words come back, most frequent first, and a
         * set prefixLimit keeps only words starting with it.
         */
        @Override
    public IndexedSeq predictNextWords(final Seq context, final int numOfResults, final Option prefixLimit) {
        // A context as long as the number of levels already reaches the deepest level, which has
        // no next level to predict from; both this case and an unmatched context return
        // LittleEndianHolder.instance.getBuffer() instead of predictions.
        if (context.size() >= buffers().size())
                return LittleEndianHolder.instance.getBuffer();
        Option node = findNode(context);
        ArrayBuffer result;
        if((node instanceof Some)){
            TrieNode node1 = ((TrieNode)((Some) node).isDefined());
            // The node's contextFrom and contextAmount give the byte offset and count of its
            // children, which are the candidate next words.
            ArrayBuffer predictions =
            searchByPrefix((TrieBuffer) buffers().apply(BoxesRunTime.boxToInteger(context.length())),
                node1.contextFrom(),
                node1.contextAmount(),
                prefixLimit,
                numOfResults);
            result = predictions;
        }
        else if(None$.MODULE$.equals(node)){
            result =
                    LittleEndianHolder.instance.getBuffer();
        }else throw new scala.MatchError(node);
        return result;
    }

    /**
     * Reads the frequency straight from the level-0 record at that position, the same vocabulary
     * index findNode uses to address unigrams.
     */
    @Override public int getUnigramFrequencyByIndex(final int index) {
        return ((TrieBuffer)buffers().apply(BoxesRunTime.boxToInteger(0))).decodeFrequencyByNodeIndex(index);
    }


    /**
     * Delegates to the prefix cache, handing it this trie along with the prefix.
     */
    @Override public IndexedSeq getTopWordsForPrefix(final String prefix) {
        IPrefixCache prefixCache1 = prefixCache();
        IndexedSeq topWords =  prefixCache1.getTopWordsWithFrequencies(prefix,this);
        return topWords;
    }


    /**
     * Writes node and its whole subtree into the level buffers; index is the word index stored in
     * the record, and level selects the buffer. Children are written into level+1 first, each
     * recursing deeper. The node's own record is written only afterwards, once its child range is
     * known. A leaf gets offset 0 and count 0.
     */
    public void addNode(final TempNode node, final int level, final int index) {
        TrieBuffer buffer = (TrieBuffer) buffers().apply(BoxesRunTime.boxToInteger(level));
        if (node.children().isEmpty()){
            buffer.encode(new TrieNode(index, 0, 0, node.frequency()));
        }else {
            // The next level's write position must be read before any child is written.
            // Grandchildren land in deeper buffers, so the children written by this call form one
            // contiguous run starting at this byte offset. That run is exactly what contextFrom
            // and contextAmount describe to the searches.
            int from = ((TrieBuffer)buffers().apply(BoxesRunTime.boxToInteger(level + 1))).buffer().position();
            int amount = node.children().size();
            // children are written in ascending word index order
            ((IterableLike) node.children().toVector().a(new AbstractFunction1() {
                    // Extracts the child's word index from each (index, child) pair.
                    public final int apply(final Tuple2 pair) {
                        if (pair == null) {
                                throw new scala.MatchError(pair);
                            } else {
                                int childIndex = pair._1$mcI$sp();
                                return childIndex;
                            }
                    }

                @Override
                public final Object apply(final Object v1) {
                                return BoxesRunTime.boxToInteger(this.apply((Tuple2) v1));
                            }
                }, an.a)).foreach(new AbstractFunction1() {
                    @Override
                    public final Object apply(final Object v1) {
                                this.apply((Tuple2) v1);
                                return BoxedUnit.UNIT;
                            }

                    public final void apply(final Tuple2 x0$3) {
                                if (x0$3 == null) {
                                    throw new scala.MatchError(x0$3);
                                } else {
                                    int childIndex = x0$3._1$mcI$sp();
                                    TempNode child = (TempNode) x0$3._2();
                                    // Recurses with the child's own word index one level down, so
                                    // all its descendants are written before the next sibling's
                                    // record.
                                    BuffersBasedTrie.this.addNode(child, level + 1, childIndex);
                                    BoxedUnit unit = BoxedUnit.UNIT;
                                }
                            }
                });
            buffer.encode(new TrieNode(index, from, amount, node.frequency()));
        }
    }


    /**
     * Binary searches the amount records starting at byte offset start for word index query,
     * reading record i at start + NodeSize * i. findInContextBuffer treats a negative result as
     * absent. The range must be in ascending word index order, as addNode writes it.
     */
    private int binarySearchNoBoxing(final int query, final TrieBuffer buffer, final  int start, final int amount) {
        return BinarySearch.instance.searchInts(query, amount, new AbstractFunction1$mcII$sp() {
            public final int apply(final int index) {
                return this.apply$mcII$sp(index);
            }

            @Override
            public int apply$mcII$sp(final int index) {
                int wordIndex = buffer.decodeWordIndex(start + buffer.NodeSize() * index);
                return wordIndex;
            }

            @Override
            public final Object apply(final Object v1) {
                            return BoxesRunTime.boxToInteger(this.apply(BoxesRunTime.unboxToInt(v1)));
                        }
        });
    }

    /**
     * Binary searches the child range by word text under CharSequenceOrdering, fetching each word
     * from generalVocabulary. This only works if ascending word index order also orders the words
     * under CharSequenceOrdering.
     */
    private int binarySearchPrefix(final String query,final TrieBuffer buffer, final int start, final int amount) {
        int result = BinarySearch.instance.searchWith(query,amount,new AbstractFunction1() {
                        public final CharSequence apply(final int index) {
                        int wordIndex = buffer.decodeWordIndex(start + buffer.NodeSize() * index);
                        return BuffersBasedTrie.this.generalVocabulary().getWord(wordIndex);
                    }

                        @Override
                        public final Object apply(final Object v1) {
                                return this.apply(BoxesRunTime.unboxToInt(v1));
                            }
                    }, CharSequenceOrdering.instance);
        // a negative result encodes the insertion point
        if (result < 0) return -result -1;
        return result;
    }


    private Option findInContextBuffer(final int wordToFind, final TrieBuffer buffer, final int contextFrom, final int contextAmount){
        int index = binarySearchNoBoxing(wordToFind,buffer,contextFrom,contextAmount);
        // Turns the record position into a byte offset; e.g. if NodeSize were 16, contextFrom 200
        // and index 3 would give offset 248.
        return  index < 0 ? None$.MODULE$ :
                new Some(buffer.decode(index*buffer.NodeSize() + contextFrom));
    }

    /**
     * Level-0 records are addressed directly by the first word's vocabulary index, so only the
     * remaining words need searching. words must be non-empty, since its head is taken.
     */
    private Option findNode(Seq words){
        int rootIndex = generalVocabulary().find((CharSequence) words.head());
        if (rootIndex == -1) return None$.MODULE$;
        TrieNode node = ((TrieBuffer) buffers().apply(BoxesRunTime.boxToInteger(0))).decodeByNodeIndex(rootIndex);
        return findNodeRecursive(node, 1, (Seq) words.tail());
    }

    /**
     * Walks down one level per remaining word, searching each word among the current node's
     * children in the buffer for ngramOrder. E.g. for [a, b, c], findNode decodes a from level 0,
     * then this loop finds b among a's children in level 1 and c among b's children in level 2. It
     * returns None at the first unknown word or missing child. With no words left, it returns the
     * starting node.
     */
    private Option findNodeRecursive(TrieNode node, int contextLevel, Seq words){
        Option result;
        int ngramOrder = contextLevel;
        TrieNode currentNode = node;
        Seq remainingWords = words;
        while (!remainingWords.isEmpty()) {
                     int nextWord = generalVocabulary().find((CharSequence) remainingWords.head());
                     if (nextWord == -1) {
                     result = None$.MODULE$;
                     return result;
                     }
                     Option nextNode = findInContextBuffer(nextWord, (TrieBuffer) buffers().apply(BoxesRunTime.boxToInteger(ngramOrder)), currentNode.contextFrom(), currentNode.contextAmount());
                     if (nextNode.isEmpty()) {
                     result = None$.MODULE$;
                     return result;
                     }
                     currentNode =                     (TrieNode) nextNode.get();
                     ngramOrder += 1;
                     remainingWords =  (Seq) remainingWords.tail();
                      }
        result = new Some(currentNode);
        return result;
    }

    // keeps the list ordered by descending frequency
    private void insertSorted(final BoundedBuffer list, final WordWithFrequency elem, final int start, final int end) {
        BoundedBuffer sortedList = list;
        WordWithFrequency newElem = elem;
        int start1 = start;
        int end1 = end;
        // Searches for the first position whose frequency is lower than the new one, so equal
        // frequencies stay ahead of it. E.g. with [9, 5, 5, 2] and a new 5: start moves to 2, then
        // to 3, then end drops to 2, so the new element goes in at 3, after both 5s.
        while (start1 <= end1) {
            int mid = (end1 + start1) / 2;
            if (newElem.frequency() > ((WordWithFrequency) sortedList.get(mid)).frequency()) {
                end1 = mid - 1;
            } else {
                start1 = mid + 1;
            }
        }
        list.insertAt(start1, elem);
        BoxedUnit unit = BoxedUnit.UNIT;
    }

    private Option noPrefixLimit() {
        return None$.MODULE$;
    }

    /**
     * With no prefix, every child is a candidate. With a prefix, the scan starts at the first
     * child sorting at or after it, and the count shrinks by the same number of records. E.g.
     * children [apple, bat, bear, cat] with prefix be start at bear with 2 records left.
     */
    private ArrayBuffer searchByPrefix(TrieBuffer buffer, int from, int amount, Option prefixLimit, int maxNumOfResults){
        ArrayBuffer result;
        if (prefixLimit.isEmpty()) {
            result = topNextWords(buffer, from, amount, maxNumOfResults, noPrefixLimit());
        } else {
            int prefixIndex = binarySearchPrefix((String)prefixLimit.get(), buffer, from, amount);
            result = topNextWords(buffer, from + buffer.NodeSize() * prefixIndex,
                    amount - prefixIndex, maxNumOfResults, prefixLimit);
        }
        return result;
    }


    /**
     * Scans amount records from byte offset from, keeping the maxNumOfResults most frequent
     * matching words in temp in descending frequency; j is the byte offset just past the range.
     */
    private ArrayBuffer topNextWords(TrieBuffer buffer, int from, int amount, int maxNumOfResults, Option prefixLimit){
        ArrayBuffer result;
        BoundedBuffer temp = new BoundedBuffer(maxNumOfResults);
        int j = from + buffer.NodeSize() * amount;
        while (true){
            if (from >= j) {
                result = temp;
                return result;
            }
            boolean found = false;
            int wordIndex = buffer.decodeWordIndex(from);
            int frequency = buffer.decodeFrequency(from);
            if (prefixLimit.isEmpty() || TextUtils2.instance.startsWith(generalVocabulary().getWord(wordIndex), (CharSequence) prefixLimit.get())) {
                found = true;
            }
            // words are sorted, so the first one outside the prefix ends the range
            if (!found) {
                result = temp;
                return result;
            }
            // A word is inserted when the list still has room or it beats the current smallest
            // frequency; a tie with the smallest is dropped, so earlier records win ties. E.g.
            // with room for 2 and frequencies [7, 3], a 5 is inserted to give [7, 5, 3], and the
            // trim below removes the 3.
            if (temp.size() < maxNumOfResults || frequency > ((WordWithFrequency) temp.last()).frequency()) {
                insertSorted(temp, new WordWithFrequency(generalVocabulary().getWord(wordIndex), frequency), 0, temp.size() - 1);
            }
            if (temp.size() > maxNumOfResults) {
                temp.removeAt(temp.size() - 1);
            } else {
                BoxedUnit unit = BoxedUnit.UNIT;
            }

            from += buffer.NodeSize();
        }
    }

    /**
     * addNode and every lookup index this map by boxed level number.
     */
    public Map buffers(){

        return this.buffers;
    }


    /**
     * Two tries are equal when all eight components match pairwise, with two nulls counting as a
     * match, and the other object accepts this one through canEqual. The same object is equal at
     * once.
     */
    @Override
    public boolean equals(Object x$1) {
        boolean isEqual;
        if (this != x$1) {
            matched: {
                if (x$1 instanceof BuffersBasedTrie) {
                    mismatch: {
                        BuffersBasedTrie other = (BuffersBasedTrie) x$1;
                        Map ownBuffers = this.buffers();
                        Map otherBuffers = other.buffers();
                        if (ownBuffers == null) {
                            if (otherBuffers != null) {
                                break mismatch;
                            }
                        } else if (!ownBuffers.equals(otherBuffers)) {
                            break mismatch;
                        }

                        IGeneralVocabulary ownVocabulary = this.generalVocabulary();
                        IGeneralVocabulary otherVocabulary =
                                other.generalVocabulary();
                        if (ownVocabulary == null) {
                            if (otherVocabulary != null) {
                                break mismatch;
                            }
                        } else if (!ownVocabulary.equals(otherVocabulary)) {
                            break mismatch;
                        }

                        IPrefixCache ownCache = this.prefixCache();
                        IPrefixCache otherCache = other.prefixCache();
                        if (ownCache == null) {
                            if (otherCache != null) {
                                break mismatch;
                            }
                        } else if (!ownCache.equals(otherCache)) {
                            break mismatch;
                        }

                        IVocabularyIndex ownIrregular = this.irregularCapitalizationVocabulary();
                        IVocabularyIndex otherIrregular =
                                other.irregularCapitalizationVocabulary();
                        if (ownIrregular == null) {
                            if (otherIrregular != null) {
                                break mismatch;
                            }
                        } else if (!ownIrregular.equals(otherIrregular)) {
                            break mismatch;
                        }

                        IndexedSeq ownTopUnigrams = this.topUnigrams();
                        IndexedSeq otherTopUnigrams = other.topUnigrams();
                        if (ownTopUnigrams == null) {
                            if (otherTopUnigrams != null) {
                                break mismatch;
                            }
                        } else if (!ownTopUnigrams.equals(otherTopUnigrams)) {
                            break mismatch;
                        }

                        IVocabularyIndex ownAccented = this.accentedWordsVocabulary();
                        IVocabularyIndex otherAccented = other.accentedWordsVocabulary();
                        if (ownAccented == null) {
                            if (otherAccented != null) {
                                break mismatch;
                            }
                        } else if (!ownAccented.equals(otherAccented)) {
                            break mismatch;
                        }

                        IVocabularyIndex ownFirstLast = this.firstLastLetterVocabulary();
                        IVocabularyIndex otherFirstLast = other.firstLastLetterVocabulary();
                        if (ownFirstLast == null) {
                            if (otherFirstLast != null) {
                                break mismatch;
                            }
                        } else if (!ownFirstLast.equals(otherFirstLast)) {
                            break mismatch;
                        }

                        IBufferAllocator ownAllocator = this.bufferAllocator();
                        IBufferAllocator otherAllocator = other.bufferAllocator();
                        if (ownAllocator == null) {
                            if (otherAllocator != null) {
                                break mismatch;
                            }
                        } else if (!ownAllocator.equals(otherAllocator)) {
                            break mismatch;
                        }

                        if (other.canEqual(this)) {
                            break matched;
                        }
                    }
                }

                isEqual = false;
                return isEqual;
            }
        }

        isEqual = true;
        return isEqual;
    }

    /**
     * Must stay in step with productElement and equals, because hashCode and toString are computed
     * by ScalaRunTime from these eight elements.
     */
    @Override
    public int productArity() {
        return 8;
    }

    /**
     * Element order follows the constructor parameters; any other index throws
     * IndexOutOfBoundsException naming that index.
     */
    @Override
    public Object productElement(final int x$1) {
        Object element;
        switch (x$1) {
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
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
        }

        return element;
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "BuffersBasedTrie";
    }

    public IBufferAllocator bufferAllocator() {
        return this.bufferAllocator;
    }

    @Override
    public boolean canEqual(final Object x$1) {
        return x$1 instanceof BuffersBasedTrie;
    }

    @Override
    public int hashCode() {
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    @Override
    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    /**
     * Returns each level buffer to bufferAllocator, then releases the prefix cache and the four
     * vocabularies. Every lookup reads these buffers and generalVocabulary, so this call belongs
     * after the last query.
     */
    @Override
    public void release() {
        buffers().values().foreach(new AbstractFunction1() {
            public final void apply(final TrieBuffer b) {
                BuffersBasedTrie.this.bufferAllocator().freeBuffer(b.buffer());
            }

            @Override
            public final Object apply(final Object v1) {
                this.apply((TrieBuffer) v1);
                return BoxedUnit.UNIT;
            }
        });
        prefixCache().release();
        accentedWordsVocabulary().release();
        firstLastLetterVocabulary().release();
        irregularCapitalizationVocabulary().release();
        generalVocabulary().release();
    }

    /**
     * Stores the eight parts exactly as given, without copying or checking them, before the ITrie
     * and Product initialisation hooks run.
     */
    public BuffersBasedTrie(final Map buffers, final IGeneralVocabulary generalVocabulary, final IPrefixCache prefixCache, final IVocabularyIndex irregularCapitalizationVocabulary, final IndexedSeq topUnigrams, final IVocabularyIndex accentedWordsVocabulary,
                            final IVocabularyIndex firstLastLetterVocabulary, final IBufferAllocator bufferAllocator){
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
}
