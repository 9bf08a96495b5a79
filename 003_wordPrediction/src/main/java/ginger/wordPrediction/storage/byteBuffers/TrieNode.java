/*
 * Value object for one decoded trie node: a word index, a frequency, and for non-leaf nodes a
 * context start and context amount, as TrieBuffer reads and writes them. Equality, hashing and
 * string form cover all four ints in the order wordIndex, contextFrom, contextAmount, frequency.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class TrieNode implements Product, Serializable {
  
  /**
   * Held as an int, although TrieBuffer stores only 16 bits of it.
   */
  private final int wordIndex;
  private final int contextFrom;
  /**
   * Zero for nodes decoded from a leaf buffer, like contextFrom.
   */
  private final int contextAmount;
  private final int frequency;

  @Override
  public boolean canEqual( Object that) {
	return (( that) instanceof TrieNode);
  }

  public int contextAmount() {
	return this.contextAmount;
  }

  public int contextFrom() {
	return this.contextFrom;
  }

  @Override
  public  boolean equals( Object that) {
	boolean result;
	matched: {
	 if (this != that) {
		if (( that) instanceof TrieNode) {
		    TrieNode other  = (TrieNode) that;
		    // All four ints must match, and other.canEqual(this) lets a subclass refuse the
		    // comparison.
		    if (this.wordIndex() == other.wordIndex() && this.contextFrom() == other.contextFrom() && this.contextAmount() == other.contextAmount() && this.frequency() == other.frequency() && other.canEqual(this)) {
			break matched;
		    }
		}

		result = false;
		return result;
	 }
	}

	 result = true;
	 return result;
  }

  public int frequency() {
	return this.frequency;
  }

  @Override
  public int hashCode() {
	// Mixes the four fields into a fixed seed in productElement order. The closing 4 is the field
	// count, so two nodes that equals accepts hash alike.
	return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, this.wordIndex()), this.contextFrom()), this.contextAmount()), this.frequency()), 4);
  }

  @Override
  public int productArity() {
	return 4;
  }

  @Override
  public Object productElement(int x$1) {
	Object element;
	switch(x$1) {
	case 0:
	 element = BoxesRunTime.boxToInteger(this.wordIndex());
	 break;
	case 1:
	 element = BoxesRunTime.boxToInteger(this.contextFrom());
	 break;
	case 2:
	 element = BoxesRunTime.boxToInteger(this.contextAmount());
	 break;
	case 3:
	 element = BoxesRunTime.boxToInteger(this.frequency());
	 break;
	default:
	 // Any index outside 0..3 throws IndexOutOfBoundsException with the index as its message.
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
	return "TrieNode";
  }

  @Override
  public String toString() {
	return ScalaRunTime$.MODULE$._toString(this);
  }

  public int wordIndex() {
	return this.wordIndex;
  }
  /**
   * The argument order differs from the buffer layout, where frequency follows the word index
   * directly. TrieBuffer.decode passes the values in this constructor's order.
   */
  public TrieNode(int wordIndex, int contextFrom, int contextAmount, int frequency) {
	this.wordIndex = wordIndex;
	this.contextFrom = contextFrom;
	this.contextAmount = contextAmount;
	this.frequency = frequency;
	Product$class.$init$(this);
  }
}
