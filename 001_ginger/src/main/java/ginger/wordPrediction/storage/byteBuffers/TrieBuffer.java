/*
 * Wraps a ByteBuffer that holds trie nodes packed back to back in fixed-size records, and encodes
 * and decodes TrieNode values against it. A node record is 12 bytes: a char word index at offset
 * 0, an int frequency at 2, an int context start at 6 and a char context amount at 10. A leaf
 * record keeps only the first 6 bytes. encode appends at the buffer's current position, while the
 * decode methods read at absolute byte offsets, so writing does not move where indexed reads look.
 */
package ginger.wordPrediction.storage.byteBuffers;

import java.nio.ByteBuffer;

import scala.Product;
import scala.Product$class;
import scala.Serializable;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

public class TrieBuffer implements Product,Serializable {
    private final ByteBuffer buffer;
    private final boolean isLeafBuffer;
    /**
     * Byte length of one record, fixed once from TrieBufferFactory by the leaf flag: 6 for leaves
     * and 12 otherwise.
     */
    private final int NodeSize;

    public TrieBuffer(ByteBuffer buffer, boolean isLeafBuffer) {
        this.buffer = buffer;
        this.isLeafBuffer = isLeafBuffer;
        Product$class.$init$(this);
        this.NodeSize = isLeafBuffer ? TrieBufferFactory.INSTANCE.NodeSizeInLeafBuffer() : TrieBufferFactory.INSTANCE.NodeSizeInNodeBuffer();
    }

    public int NodeSize() {
        return NodeSize;
    }
    public ByteBuffer buffer() {
        return buffer;
    }

    public boolean canEqual(Object other) {
        return other instanceof ginger.wordPrediction.storage.byteBuffers.TrieBuffer;
    }

    public int capacity() {
        return this.buffer().capacity();
    }

    public TrieNode decode(int index) {
        char wordIndex = this.buffer().getChar(index);
        int frequency = this.buffer().getInt(index + 2);
        // Leaf records carry no context bytes, so leaves decode with a context start of 0 and an
        // amount of 0.
        int contextFrom = this.isLeafBuffer() ? 0 : this.buffer().getInt(index + 6);
        char contextAmount = !this.isLeafBuffer() ? this.buffer().getChar(index + 10) : 0;
        return new TrieNode(wordIndex, contextFrom, contextAmount, frequency);
    }

    public TrieNode decodeByNodeIndex(int nodeIndices) {
        // Converts a record number to a byte offset; for example, record 3 starts at byte 36 in a
        // node buffer and at byte 18 in a leaf buffer.
        return this.decode(nodeIndices * this.NodeSize());
    }

    public int decodeFrequency(int index) {
        // Reads only the frequency, skipping the 2-byte word index, without building a TrieNode.
        return this.buffer().getInt(index + 2);
    }

    public int decodeFrequencyByNodeIndex(int nodeIndices) {
        return this.decodeFrequency(nodeIndices * this.NodeSize());
    }

    public int decodeWordIndex(int index) {
        // The char is unsigned, so the returned index lies in 0 to 65535.
        return this.buffer().getChar(index);
    }

    public void encode(TrieNode node) {
        // The char casts keep only the low 16 bits, so word index and context amount round-trip
        // only within 0 to 65535. Each put advances the position by its width, 6 or 12 bytes in
        // all.
        this.buffer().putChar((char)node.wordIndex());
        this.buffer().putInt(node.frequency());
        if (!this.isLeafBuffer()) {
            this.buffer().putInt(node.contextFrom());
            this.buffer().putChar((char)node.contextAmount());
        }

    }

    public boolean equals(Object other) {
        boolean isEqual;
        if (this != other) {
            check: {
                if (other instanceof ginger.wordPrediction.storage.byteBuffers.TrieBuffer) {
                    compareFields: {
                        ginger.wordPrediction.storage.byteBuffers.TrieBuffer that = (ginger.wordPrediction.storage.byteBuffers.TrieBuffer)other;
                        ByteBuffer thisBuffer = this.buffer();
                        ByteBuffer thatBuffer = that.buffer();
                        if (thisBuffer == null) {
                            if (thatBuffer != null) {
                                break compareFields;
                            }
                        } else if (!thisBuffer.equals(thatBuffer)) {
                            break compareFields;
                        }

                        if (this.isLeafBuffer() == that.isLeafBuffer() && that.canEqual(this)) {
                            isEqual = true;
                            break check;
                        }
                    }
                }

                isEqual = false;
            }

            if (!isEqual) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        // Mixes the buffer's hash with the leaf flag, the same two fields equals compares, so
        // equal TrieBuffers hash alike.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.buffer())), this.isLeafBuffer() ? 1231 : 1237), 2);
    }

    public boolean isLeafBuffer() {
        return this.isLeafBuffer;
    }

    public int productArity() {
        return 2;
    }

    public Object productElement(int index) {
        Object element;
        switch(index) {
            case 0:
                element = this.buffer();
                break;
            case 1:
                element = BoxesRunTime.boxToBoolean(this.isLeafBuffer());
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
        return "TrieBuffer";
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
