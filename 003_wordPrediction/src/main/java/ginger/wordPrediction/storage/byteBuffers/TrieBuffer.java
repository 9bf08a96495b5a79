/*
 * Stores fixed-width node records in a ByteBuffer. Each record is a 2-byte word index and a 4-byte
 * frequency, and non-leaf records add a 4-byte context start and a 2-byte context amount, giving 6
 * or 12 bytes. The decode methods read at absolute offsets and leave the position alone. encode
 * writes at the current position and advances it, so nodes are appended in order and later read
 * back by index.
 */
package ginger.wordPrediction.storage.byteBuffers;

import java.nio.ByteBuffer;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

/**
 *
 * This is a wrapper class for a buffer containing trie nodes. It provides utility methods for
 * working with a buffer containing trie nodes:
 * <code>decode</code> methods decode a trie node object from the buffer.
 * <code>encode</code> method encodes a given trie node object to the buffer.
 */
public class TrieBuffer
    implements Product, Serializable {

  private final ByteBuffer buffer;
  private final boolean isLeafBuffer;
  /**
   * Record width in bytes, fixed at construction from isLeafBuffer. Node n starts at byte n *
   * NodeSize.
   */
  private final int NodeSize;

  public TrieBuffer( ByteBuffer buffer, boolean isLeafBuffer) {
	this.buffer = buffer;
	this.isLeafBuffer = isLeafBuffer;
	Product$class.$init$(this);
	// Non-leaf records are 6 + 4 + 2 = 12 bytes and leaf records are 6 bytes.
	this.NodeSize = (isLeafBuffer ? TrieBuffer$.MODULE$.NodeSizeInLeafBuffer() : TrieBuffer$.MODULE$.NodeSizeInNodeBuffer());
  }

  public int NodeSize() {
	return this.NodeSize;
  }

  public ByteBuffer buffer() {
	return this.buffer;
  }

  public boolean canEqual( Object that) {
	return (( that) instanceof TrieBuffer);
  }

  public int capacity() {
	return this.buffer().capacity();
  }

  public TrieNode decode( int byteIndex) {
	// Offsets are 0 for the word index, 2 for the frequency, 6 for the context start and 10 for
	// the context amount. Leaf records have no context fields, so both decode as 0.
	char wordIndex = this.buffer().getChar(byteIndex);
	int frequency = this.buffer().getInt(byteIndex + 2);
	int contextFrom = this.isLeafBuffer() ? 0 : this.buffer().getInt(byteIndex + 6);
	char contextAmount = !this.isLeafBuffer() ? this.buffer().getChar(byteIndex + 10) : 0;
	return new TrieNode(wordIndex, contextFrom, contextAmount, frequency);
  }

  public TrieNode decodeByNodeIndex( int nodeIndex) {
	// For example, node 3 in a non-leaf buffer starts at byte 3 * 12 = 36.
	return this.decode(this.NodeSize() * nodeIndex);
  }

  /**
   * Reads only the frequency, without building a TrieNode.
   */
  public int decodeFrequency( int byteIndex) {
	return this.buffer().getInt(byteIndex + 2);
  }

  public int decodeFrequencyByNodeIndex( int nodeIndex) {
	return this.decodeFrequency(this.NodeSize() * nodeIndex);
  }

  /**
   * Read as an unsigned char, so the result is in 0..65535.
   */
  public int decodeWordIndex( int byteIndex) {
	return this.buffer().getChar(byteIndex);
  }

  public void encode( TrieNode trieNode) {
	// Relative puts advance the position, so consecutive calls lay records back to back. Only the
	// low 16 bits of the word index and context amount are kept. Writing past the limit throws
	// BufferOverflowException.
	this.buffer().putChar((char) trieNode.wordIndex());
	this.buffer().putInt(trieNode.frequency());
	if (!this.isLeafBuffer()) {
	  this.buffer().putInt(trieNode.contextFrom());
	  this.buffer().putChar((char) trieNode.contextAmount());
	}

  }

  /**
   * ByteBuffer equality compares only the bytes between position and limit. Because encode moves
   * the position, equals and hashCode can change as nodes are written.
   */
  public  boolean equals( Object that) {
	boolean result;
	matched: {
	 if (this != that) {
		mismatch: {
		 if (( that) instanceof TrieBuffer) {
			TrieBuffer other  = (TrieBuffer) that;
			ByteBuffer thisBuffer = this.buffer();
			ByteBuffer otherBuffer = other.buffer();
			if (thisBuffer == null) {
			 if (otherBuffer != null) {
			    break mismatch;
			 }
			} else if (!thisBuffer.equals(otherBuffer)) {
			 break mismatch;
			}

			// The leaf flag must also match, and other.canEqual(this) lets a subclass refuse.
			if (this.isLeafBuffer() == other.isLeafBuffer() && other.canEqual(this)) {
			 break matched;
			}
		 }
		}

		result = false;
		return result;
	 }
	}

	result = true;
	return result;
  }

  public int hashCode() {
	// Mixes the buffer's hash and the flag (1231 or 1237, the Boolean hash values) into a fixed
	// seed. The closing 2 is the field count.
	return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.buffer())), this.isLeafBuffer() ? 1231 : 1237), 2);
  }

  public boolean isLeafBuffer() {
	return this.isLeafBuffer;
  }

  public int productArity() {
	return 2;
  }

  public Object productElement(int x$1) {
	Object element;
	switch(x$1) {
	case 0:
	 element = this.buffer();
	 break;
	case 1:
	 element = BoxesRunTime.boxToBoolean(this.isLeafBuffer());
	 break;
	default:
	 throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
	}

	return element;
  }

  public Iterator productIterator() {
	return ScalaRunTime$.MODULE$.typedProductIterator(this);
  }

  public String productPrefix() {
	return "TrieBuffer";
  }

  public String toString() {
	return ScalaRunTime$.MODULE$._toString(this);
  }
}
