/*
 * Product-style record that bundles the parts of a built word-prediction trie: the general
 * vocabulary, the temporary root node, n-gram amounts per order, a prefix cache, the top unigrams
 * and three vocabulary indexes. equals compares the same eight fields that productElement exposes
 * by index, and hashCode and toString reach them through productElement. Adding or reordering a
 * field therefore means updating equals, productArity and productElement together.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Product;
import scala.collection.IndexedSeq;
import scala.collection.immutable.Map;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.BoxesRunTime;

public class TreeBasedTrie implements Product, Serializable {

  private GeneralVocabulary generalVocabulary;
  private TempNode root;
  private Map ngramOrderToAmount;
  private PrefixCacheBuffer prefixCache;
  private IVocabularyIndex irregularCapitalizationVocabulary;
  private IndexedSeq topUnigrams;
  private IVocabularyIndex accentedWordsVocabulary;
  private IVocabularyIndex firstLastLetterVocabulary;

  public IVocabularyIndex accentedWordsVocabulary() {
	return this.accentedWordsVocabulary;
  }

  /**
   * Accepts any TreeBasedTrie, including subclasses. equals also asks other.canEqual(this), so a
   * subclass that narrows this check keeps equality symmetric.
   */
  public boolean canEqual( Object that) {
	return (( that) instanceof TreeBasedTrie);
  }

  /**
   * Compares the eight fields pairwise in productElement order. Two nulls count as equal and a
   * null against a non-null does not. The first difference jumps straight to the false result.
   */
  public  boolean equals( Object that) {
	boolean result;
	decided: {
	 // When both references point to the same object, the result is true and no field is read.
	 if (this != that) {
		matched: {
		 if (( that) instanceof TreeBasedTrie) {
		    mismatch: {
			TreeBasedTrie other  = (TreeBasedTrie) that;
			GeneralVocabulary thisVocabulary = this.generalVocabulary();
			GeneralVocabulary otherVocabulary = other.generalVocabulary();
			if (thisVocabulary == null) {
			 if (otherVocabulary != null) {
			    break mismatch;
			 }
			} else if (!thisVocabulary.equals(otherVocabulary)) {
			 break mismatch;
			}

			TempNode thisRoot = this.root();
			TempNode otherRoot = other.root();
			if (thisRoot == null) {
			 if (otherRoot != null) {
			    break mismatch;
			 }
			} else if (!thisRoot.equals(otherRoot)) {
			 break mismatch;
			}

			Map thisAmounts = this.ngramOrderToAmount();
			Map otherAmounts = other.ngramOrderToAmount();
			if (thisAmounts == null) {
			 if (otherAmounts != null) {
			    break mismatch;
			 }
			} else if (!thisAmounts.equals(otherAmounts)) {
			 break mismatch;
			}

			PrefixCacheBuffer thisPrefixCache = this.prefixCache();
			PrefixCacheBuffer otherPrefixCache = other.prefixCache();
			if (thisPrefixCache == null) {
			 if (otherPrefixCache != null) {
			    break mismatch;
			 }
			} else if (!thisPrefixCache.equals(otherPrefixCache)) {
			 break mismatch;
			}

			IVocabularyIndex thisIndex = this.irregularCapitalizationVocabulary();
			IVocabularyIndex otherIrregularCapitalization = other.irregularCapitalizationVocabulary();
			if (thisIndex == null) {
			 if (otherIrregularCapitalization != null) {
			    break mismatch;
			 }
			} else if (!thisIndex.equals(otherIrregularCapitalization)) {
			 break mismatch;
			}

			IndexedSeq thisTopUnigrams = this.topUnigrams();
			IndexedSeq otherTopUnigrams = other.topUnigrams();
			if (thisTopUnigrams == null) {
			 if (otherTopUnigrams != null) {
			    break mismatch;
			 }
			} else if (!thisTopUnigrams.equals(otherTopUnigrams)) {
			 break mismatch;
			}

			thisIndex = this.accentedWordsVocabulary();
			IVocabularyIndex otherAccented = other.accentedWordsVocabulary();
			if (thisIndex == null) {
			 if (otherAccented != null) {
			    break mismatch;
			 }
			} else if (!thisIndex.equals(otherAccented)) {
			 break mismatch;
			}

			thisIndex = this.firstLastLetterVocabulary();
			IVocabularyIndex otherFirstLast = other.firstLastLetterVocabulary();
			if (thisIndex == null) {
			 if (otherFirstLast != null) {
			    break mismatch;
			 }
			} else if (!thisIndex.equals(otherFirstLast)) {
			 break mismatch;
			}

			// Reached only after every field matched. This final check lets the other object
			// refuse the comparison.
			if (other.canEqual(this)) {
			 break matched;
			}
		 }
		}

		// Reached for an argument that is not a TreeBasedTrie, for any field mismatch, or when
		// canEqual is refused.
		result = false;
		break decided;
		} 
	 }

	 // Reached when both references are the same object or when every check passed.
	 result = true;
	}

	return result;
  }

  public IVocabularyIndex firstLastLetterVocabulary() {
	return this.firstLastLetterVocabulary;
  }

  public GeneralVocabulary generalVocabulary() {
	return this.generalVocabulary;
  }

  /**
   * Hashes the product elements, so objects that equals treats as equal get equal hashes.
   */
  public int hashCode() {
	return ScalaRunTime$.MODULE$._hashCode(this);
  }

  public IVocabularyIndex irregularCapitalizationVocabulary() {
	return this.irregularCapitalizationVocabulary;
  }

  public Map ngramOrderToAmount() {
	return this.ngramOrderToAmount;
  }

  public PrefixCacheBuffer prefixCache() {
	return this.prefixCache;
  }

  /**
   * Must match the number of cases handled in productElement.
   */
  public int productArity() {
	return 8;
  }

  /**
   * The index order here sets the order that hashCode, productIterator and toString see. An index
   * outside 0..7 throws IndexOutOfBoundsException with the index as its message.
   */
  public Object productElement(int x$1) {
	Object element;
	switch(x$1) {
	case 0:
	 element = this.generalVocabulary();
	 break;
	case 1:
	 element = this.root();
	 break;
	case 2:
	 element = this.ngramOrderToAmount();
	 break;
	case 3:
	 element = this.prefixCache();
	 break;
	case 4:
	 element = this.irregularCapitalizationVocabulary();
	 break;
	case 5:
	 element = this.topUnigrams();
	 break;
	case 6:
	 element = this.accentedWordsVocabulary();
	 break;
	case 7:
	 element = this.firstLastLetterVocabulary();
	 break;
	default:
	 throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
	}

	return element;
  }

  /**
   * Yields productElement(0) through productElement(productArity - 1).
   */
  public Iterator productIterator() {
	return ScalaRunTime$.MODULE$.typedProductIterator(this);
  }

  /**
   * Used as the leading name in toString, as in TreeBasedTrie(...).
   */
  public String productPrefix() {
	return "TreeBasedTrie";
  }

  public TempNode root() {
	return this.root;
  }

  /**
   * Joins productPrefix with each element's own string form.
   */
  public String toString() {
	return ScalaRunTime$.MODULE$._toString(this);
  }

  public IndexedSeq topUnigrams() {
	return this.topUnigrams;
  }
}
