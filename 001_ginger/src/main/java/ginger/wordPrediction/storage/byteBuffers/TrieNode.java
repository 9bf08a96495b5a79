/*
 * Immutable value holding one decoded trie record: word index, context start, context amount and
 * frequency, as TrieBuffer packs them. It implements scala.Product. equals, hashCode,
 * productElement and productIterator all cover the same four fields in the same order: wordIndex,
 * contextFrom, contextAmount, frequency.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Product;
import scala.Product$class;
import scala.Serializable;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

public class TrieNode implements Product, Serializable
{
    private final int wordIndex;
    private final int contextFrom;
    private final int contextAmount;
    private final int frequency;

    public TrieNode( int wordIndex, int contextFrom, int contextAmount, int frequency ) {
        this.wordIndex = wordIndex;
        this.contextFrom = contextFrom;
        this.contextAmount = contextAmount;
        this.frequency = frequency;
        Product$class.$init$(this);
    }

    public boolean canEqual( Object other )  {
        return other instanceof ginger.wordPrediction.storage.byteBuffers.TrieNode;
    }

    public int contextAmount() {
        return contextAmount;
    }

    public int contextFrom() {
        return contextFrom;
    }

    /**
     * Two nodes are equal only when all four ints match and the other node's canEqual accepts this
     * one. The nested labelled blocks check the fields in order and settle on false at the first
     * mismatch. Example: (5, 0, 0, 10) equals (5, 0, 0, 10) but not (5, 0, 0, 11).
     */
    public boolean equals(Object other) {
        boolean isEqual;
        // The same reference skips the field checks and reaches the final return of true.
        if (this != other) {
            checkNode: {
                if (other instanceof ginger.wordPrediction.storage.byteBuffers.TrieNode) {
                    checkWordIndex: {
                        ginger.wordPrediction.storage.byteBuffers.TrieNode that = (ginger.wordPrediction.storage.byteBuffers.TrieNode)other;
                        if (this.wordIndex() == that.wordIndex()) {
                            checkContextFrom: {
                                int thisValue = this.contextFrom();
                                int thatValue = that.contextFrom();
                                if (thisValue == thatValue) {
                                    checkContextAmount: {
                                        thisValue = this.contextAmount();
                                        thatValue = that.contextAmount();
                                        if (thisValue == thatValue) {
                                            checkFrequency: {
                                                // The other node's canEqual is asked last, so a
                                                // subclass that refuses TrieNode keeps equality
                                                // symmetric.
                                                if (this.frequency() == that.frequency() && that.canEqual(this)) {
                                                    isEqual = true;
                                                    break checkFrequency;
                                                }

                                                isEqual = false;
                                            }

                                            if (isEqual) {
                                                isEqual = true;
                                                break checkContextAmount;
                                            }
                                        }

                                        isEqual = false;
                                    }

                                    if (isEqual) {
                                        isEqual = true;
                                        break checkContextFrom;
                                    }
                                }

                                isEqual = false;
                            }

                            if (isEqual) {
                                isEqual = true;
                                break checkWordIndex;
                            }
                        }

                        isEqual = false;
                    }

                    if (isEqual) {
                        break checkNode;
                    }
                }

                // Reached when other is not a TrieNode or any of the four fields differed.
                isEqual = false;
                return isEqual;
            }
        }

        isEqual = true;
        return isEqual;
    }

    public int frequency() {
        return frequency;
    }

    public int hashCode() {
        // Mixes the four fields in the order equals checks them, then finalises with the field
        // count 4, so nodes that are equal hash alike.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, this.wordIndex()), this.contextFrom()), this.contextAmount()), this.frequency()),
                4);
    }

    public int productArity() {
        return 4;
    }

    /**
     * The index order matches the constructor parameter order, and each int is boxed as an
     * Integer. An index outside 0 to 3 throws IndexOutOfBoundsException naming that index.
     */
    public Object productElement(int index) {
        int value;
        switch(index) {
            case 0:
                value = this.wordIndex();
                break;
            case 1:
                value = this.contextFrom();
                break;
            case 2:
                value = this.contextAmount();
                break;
            case 3:
                value = this.frequency();
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        return BoxesRunTime.boxToInteger(value);
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "TrieNode";
    }

    public String toString() {
        // Renders as TrieNode(wordIndex,contextFrom,contextAmount,frequency), built from
        // productPrefix and the product iterator.
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public int wordIndex() {
        return wordIndex;
    }
}
