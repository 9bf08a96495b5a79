/*
 * Bundles a general vocabulary, a TempNode root, an ngram-order-to-amount map, a prefix cache,
 * three vocabulary indexes and a top-unigram sequence, and exposes them through read-only
 * accessors. It implements scala.Product, so ScalaRunTime builds hashCode, toString and
 * productIterator from productElement. equals compares the same eight values one field at a time.
 * productArity, productElement and equals must therefore list the same fields, or equal objects
 * could hash differently.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Product;
import scala.Serializable;
import scala.collection.Iterator;
import scala.collection.IndexedSeq;
import scala.collection.immutable.Map;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

/**
 * General node-tree trie holding the ngrams information and the vocabularies used with it.
 */
public class TreeBasedTrie implements Product,Serializable {
    /**
     * Positions 0 to 7 in productElement follow this declaration order.
     */
    private GeneralVocabulary generalVocabulary;
    private TempNode root;
    private Map ngramOrderToAmount;
    private PrefixCacheBuffer prefixCache;
    private IVocabularyIndex irregularCapitalizationVocabulary;
    private IndexedSeq topUnigrams;
    private IVocabularyIndex accentedWordsVocabulary;
    private IVocabularyIndex firstLastLetterVocabulary;

    public IVocabularyIndex accentedWordsVocabulary() {
        return accentedWordsVocabulary;
    }

    @Override
    public boolean canEqual(Object that) {
        return (that instanceof TreeBasedTrie);
    }

    @Override
    public boolean equals(Object other) {
        // Comparing with the same object returns true before any field is read.
        if (this != other) {
            if (other instanceof TreeBasedTrie) {
                TreeBasedTrie trie = (TreeBasedTrie)other;
                GeneralVocabulary vocabulary = this.generalVocabulary();
                GeneralVocabulary otherVocabulary = trie.generalVocabulary();
                // Each field check below uses one rule: two nulls match, a null against a non-null
                // fails, and otherwise the field's own equals decides. The first mismatch returns
                // false. Example: both vocabularies null passes, but this one null and the other
                // set fails.
                if (vocabulary == null) {
                    if (otherVocabulary != null) {
                        return false;
                    }
                } else if (!vocabulary.equals(otherVocabulary)) {
                    return false;
                }
                TempNode node = this.root();
                TempNode otherNode = trie.root();
                if (node == null) {
                    if (otherNode != null) {
                        return false;
                    }
                } else if (!node.equals(otherNode)) {
                    return false;
                }
                Map amounts = this.ngramOrderToAmount();
                Map otherAmounts = trie.ngramOrderToAmount();
                if (amounts == null) {
                    if (otherAmounts != null) {
                        return false;
                    }
                } else if (!amounts.equals(otherAmounts)) {
                    return false;
                }
                PrefixCacheBuffer cache = this.prefixCache();
                PrefixCacheBuffer otherCache = trie.prefixCache();
                if (cache == null) {
                    if (otherCache != null) {
                        return false;
                    }
                } else if (!cache.equals(otherCache)) {
                    return false;
                }
                IVocabularyIndex capitalization = this.irregularCapitalizationVocabulary();
                IVocabularyIndex otherCapitalization = trie.irregularCapitalizationVocabulary();
                if (capitalization == null) {
                    if (otherCapitalization != null) {
                        return false;
                    }
                } else if (!capitalization.equals(otherCapitalization)) {
                    return false;
                }
                IndexedSeq unigrams = this.topUnigrams();
                IndexedSeq otherUnigrams = trie.topUnigrams();
                if (unigrams == null) {
                    if (otherUnigrams != null) {
                        return false;
                    }
                } else if (!unigrams.equals(otherUnigrams)) {
                    return false;
                }
                IVocabularyIndex vocabularyIndex = this.accentedWordsVocabulary();
                IVocabularyIndex otherVocabularyIndex = trie.accentedWordsVocabulary();
                if (vocabularyIndex == null) {
                    if (otherVocabularyIndex != null) {
                        return false;
                    }
                } else if (!vocabularyIndex.equals(otherVocabularyIndex)) {
                    return false;
                }
                vocabularyIndex = this.firstLastLetterVocabulary();
                otherVocabularyIndex = trie.firstLastLetterVocabulary();
                if (vocabularyIndex == null) {
                    if (otherVocabularyIndex != null) {
                        return false;
                    }
                } else if (!vocabularyIndex.equals(otherVocabularyIndex)) {
                    return false;
                }

                // The other object's canEqual is asked last, so a subclass that overrides it to
                // refuse TreeBasedTrie keeps equality symmetric.
                if (trie.canEqual(this)) {
                    return true;
                }
            }

            // Reached when other is not a TreeBasedTrie, or when its canEqual refuses this one.
            return false;
        } else {
            return true;
        }
    }

    public IVocabularyIndex firstLastLetterVocabulary() {
        return firstLastLetterVocabulary;
    }

    public GeneralVocabulary generalVocabulary() {
        return generalVocabulary;
    }

    @Override
    public int hashCode() {
        // ScalaRunTime._hashCode hashes the values that productElement returns, so it agrees with
        // equals as long as both cover the same fields.
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public IVocabularyIndex irregularCapitalizationVocabulary() {
        return irregularCapitalizationVocabulary;
    }

    public Map ngramOrderToAmount() {
        return ngramOrderToAmount;
    }

    public PrefixCacheBuffer prefixCache() {
        return prefixCache;
    }

    @Override
    public int productArity() {
        // Must equal the number of cases in productElement, because the iterator and the hash walk
        // indices 0 to productArity - 1.
        return 8;
    }

    @Override
    public Object productElement(int i) {
        Object element;
        // The index order matches the field declaration order. An index outside 0 to 7 throws
        // IndexOutOfBoundsException naming that index.
        switch(i) {
            case 0:
                element = generalVocabulary();
                break;
            case 1:
                element = root();
                break;
            case 2:
                element = ngramOrderToAmount();
                break;
            case 3:
                element = prefixCache();
                break;
            case 4:
                element = irregularCapitalizationVocabulary();
                break;
            case 5:
                element = topUnigrams();
                break;
            case 6:
                element = accentedWordsVocabulary();
                break;
            case 7:
                element = firstLastLetterVocabulary();
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
        }

        return element;
    }

    @Override
    public Iterator productIterator() {
        // Yields productElement(0) through productElement(productArity - 1) in order.
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        // toString uses this as the name before the parenthesised element list, as in
        // "TreeBasedTrie(...)".
        return "TreeBasedTrie";
    }

    public TempNode root() {
        return root;
    }

    @Override
    public String toString() {
        // Renders productPrefix followed by the eight elements in productElement order.
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public IndexedSeq topUnigrams() {
        return topUnigrams;
    }
}
