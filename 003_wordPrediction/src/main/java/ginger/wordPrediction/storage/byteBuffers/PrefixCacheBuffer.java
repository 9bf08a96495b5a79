/*
 * Answers prefix-completion lookups from a packed table: a sorted array of prefixes and a
 * ByteBuffer holding a fixed number of 16-bit word indexes for each prefix. A lookup
 * binary-searches the prefix, reads that prefix's slots and skips padding. Each remaining index
 * becomes a word through the vocabulary and a frequency through the caller's trie. The class also
 * carries Scala case-class behaviour (equality, hashing, product access, toString) over its six
 * constructor values, and release passes the buffer to the allocator's freeBuffer.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.b.EmptyResults;
import ginger.wordPrediction.interfaces.IBufferAllocator;

import java.nio.ByteBuffer;
import java.util.Arrays;

import scala.Product;
import scala.Product$class;
import scala.collection.IndexedSeq;
import scala.collection.Iterator;
import scala.collection.mutable.ArrayBuffer;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public class PrefixCacheBuffer implements IPrefixCache, Product, Serializable {
    /**
     * Must be sorted ascending for the binary search; position i selects the i-th block of slots
     * in topWordsBuffer.
     */
    final private String[] prefixes;
    /**
     * Needs at least prefixes.length × numOfTopResultsPerPrefix × 2 bytes, or a lookup past its
     * end throws IndexOutOfBoundsException.
     */
    final private ByteBuffer topWordsBuffer;
    final private int numOfTopResultsPerPrefix;
    /**
     * Prefixes longer than this get an empty answer without any search.
     */
    final private int maxPrefixLength;
    final private IGeneralVocabulary vocabulary;
    final private IBufferAllocator bufferAllocator;

    public PrefixCacheBuffer(String[] prefixes, ByteBuffer topWordsBuffer, int numOfTopResultsPerPrefix, int maxPrefixLength, IGeneralVocabulary vocabulary, IBufferAllocator bufferAllocator) {
        this.prefixes = prefixes;
        this.topWordsBuffer = topWordsBuffer;
        this.numOfTopResultsPerPrefix = numOfTopResultsPerPrefix;
        this.maxPrefixLength = maxPrefixLength;
        this.vocabulary = vocabulary;
        this.bufferAllocator = bufferAllocator;
        Product$class.$init$(this);
    }

    public IBufferAllocator bufferAllocator() {
        return bufferAllocator;
    }

    public boolean canEqual(Object other) {
        return other instanceof PrefixCacheBuffer;
    }

    /**
     * Identical references are equal. Otherwise the other object must be a PrefixCacheBuffer whose
     * prefixes array is the same object (==, not content), whose buffer passes ByteBuffer.equals,
     * and whose two ints match. Its vocabulary and allocator must each be equal or both null, and
     * its canEqual must accept this. Any failed test breaks out of its labelled block to the false
     * path.
     */
    public boolean equals(Object x$1) {
        boolean result = false;

        boolean equal;
        if(this != x$1) {
            decided: {
                boolean matches;
                if(x$1 instanceof PrefixCacheBuffer) {
                    matches = true;
                } else {
                    matches = false;
                }

                if(matches) {
                    PrefixCacheBuffer that = (PrefixCacheBuffer)x$1;
                    if(this.prefixes() == that.prefixes()) {
                        buffersDiffer: {
                            ByteBuffer thisBuffer = this.topWordsBuffer();
                            ByteBuffer thatBuffer = that.topWordsBuffer();
                            if(thisBuffer == null) {
                                if(thatBuffer != null) {
                                    break buffersDiffer;
                                }
                            } else if(!thisBuffer.equals(thatBuffer)) {
                                break buffersDiffer;
                            }

                            if(this.numOfTopResultsPerPrefix() == that.numOfTopResultsPerPrefix() && this.maxPrefixLength() == that.maxPrefixLength()) {
                                vocabulariesDiffer: {
                                    IGeneralVocabulary thisVocabulary = this.vocabulary();
                                    IGeneralVocabulary thatVocabulary = that.vocabulary();
                                    if(thisVocabulary == null) {
                                        if(thatVocabulary != null) {
                                            break vocabulariesDiffer;
                                        }
                                    } else if(!thisVocabulary.equals(thatVocabulary)) {
                                        break vocabulariesDiffer;
                                    }

                                    allocatorsDiffer: {
                                        IBufferAllocator thisAllocator = this.bufferAllocator();
                                        IBufferAllocator thatAllocator = that.bufferAllocator();
                                        if(thisAllocator == null) {
                                            if(thatAllocator != null) {
                                                break allocatorsDiffer;
                                            }
                                        } else if(!thisAllocator.equals(thatAllocator)) {
                                            break allocatorsDiffer;
                                        }

                                        // Asking the other side's canEqual keeps the relation
                                        // symmetric if a subclass narrows canEqual.
                                        matches = that.canEqual(this);
                                        if(matches) {
                                            matches = true;
                                            break decided;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    matches = false;
                } else {
                    matches = false;
                }

                if(!matches) {
                    return result;
                }
            }

            equal = true;
        } else {
            equal = true;
        }

        if(equal) {
            result = true;
        }
        return result;
    }

    @Override
    public IndexedSeq getTopWordsWithFrequencies(String prefix, ITrie trie) {
        if (prefix.length() >  maxPrefixLength()) return EmptyResults.instance.empty();

        // Arrays.binarySearch returns a negative value when the prefix is absent, and its result
        // is undefined if prefixes is unsorted.
        int prefixIndex = Arrays.binarySearch(prefixes(), prefix);
        if (prefixIndex < 0) return EmptyResults.instance.empty();

        // each prefix owns numOfTopResultsPerPrefix consecutive char slots in the buffer
        ArrayBuffer result = new ArrayBuffer(numOfTopResultsPerPrefix());
        // For "ab" in [a, ab, b] with 3 slots each: index 1 gives byte offset 1 × 3 × 2 = 6, and
        // the slots are read at 6, 8 and 10.
        int pos = prefixIndex * numOfTopResultsPerPrefix() * 2;
        for (int i = 0; i < numOfTopResultsPerPrefix(); i++) {
            // Absolute getChar reads two bytes without moving the buffer's position; char values
            // are unsigned, 0 to 65535.
            char wordIndex = topWordsBuffer().getChar(pos + 2 * i);
            // Padding slots are skipped, so the result can hold fewer than
            // numOfTopResultsPerPrefix words.
            if (wordIndex != PrefixCacheBuffer$.MODULE$.paddingValue()) {
                result.$plus$eq(new WordWithFrequency(vocabulary().getWord(wordIndex), trie.getUnigramFrequencyByIndex(wordIndex)));
            } else {
                BoxedUnit unit = BoxedUnit.UNIT;
            }
        }
        return result;
    }

    /**
     * Mixes the six values that equals compares, in product order, and finishes with the arity 6.
     */
    public int hashCode() {
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(prefixes())), Statics.anyHash(topWordsBuffer())),
                numOfTopResultsPerPrefix()), maxPrefixLength()), Statics.anyHash(vocabulary())), Statics.anyHash(bufferAllocator())), 6);
    }

    public int maxPrefixLength() {
        return maxPrefixLength;
    }

    public int numOfTopResultsPerPrefix() {
        return numOfTopResultsPerPrefix;
    }

    public String[] prefixes() {
        return prefixes;
    }

    public int productArity() {
        return 6;
    }

    /**
     * Indexes 0 to 5 follow the constructor parameters; any other index throws
     * IndexOutOfBoundsException carrying that index.
     */
    public Object productElement(int x$1) {
        Object element;
        switch(x$1) {
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
            case 5:
                element = this.bufferAllocator();
                break;
            case 4:
                element = this.vocabulary();
                break;
            case 3:
                element = BoxesRunTime.boxToInteger(this.maxPrefixLength());
                break;
            case 2:
                element = BoxesRunTime.boxToInteger(this.numOfTopResultsPerPrefix());
                break;
            case 1:
                element = this.topWordsBuffer();
                break;
            case 0:
                element = this.prefixes();
        }

        return element;
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    /**
     * toString prints this name followed by the six product elements in parentheses.
     */
    public String productPrefix() {
        return "PrefixCacheBuffer";
    }

    @Override
    public void release() {
        bufferAllocator().freeBuffer(topWordsBuffer());
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public ByteBuffer topWordsBuffer() {
        return topWordsBuffer;
    }

    public IGeneralVocabulary vocabulary() {
        return vocabulary;
    }
}
