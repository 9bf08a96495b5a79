package ginger.wordPrediction.storage.byteBuffers;

import ginger.b.EmptyResults;
import ginger.wordPrediction.interfaces.IBufferAllocator;

import java.nio.ByteBuffer;
import java.util.Arrays;

import scala.cm;
import scala.co;
import scala.collection.ap;
import scala.collection.cp;
import scala.collection.d.f;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.t;
import scala.e.u;

public class PrefixCacheBuffer implements IPrefixCache, cm, df {
    final private String[] prefixes;
    final private ByteBuffer topWordsBuffer;
    final private int numOfTopResultsPerPrefix;
    final private int maxPrefixLength;
    final private IGeneralVocabulary vocabulary;
    final private IBufferAllocator bufferAllocator;

    /**
     * The prefixes array must be sorted in natural String order, because lookups use
     * Arrays.binarySearch on it. The buffer holds numOfTopResultsPerPrefix chars for each prefix,
     * in the same order as the prefixes.
     */
    public PrefixCacheBuffer(String[] prefixes, ByteBuffer topWordsBuffer, int numOfTopResultsPerPrefix, int maxPrefixLength, IGeneralVocabulary vocabulary, IBufferAllocator bufferAllocator) {
        this.prefixes = prefixes;
        this.topWordsBuffer = topWordsBuffer;
        this.numOfTopResultsPerPrefix = numOfTopResultsPerPrefix;
        this.maxPrefixLength = maxPrefixLength;
        this.vocabulary = vocabulary;
        this.bufferAllocator = bufferAllocator;
        co.c(this);
    }

    public IBufferAllocator bufferAllocator() {
        return bufferAllocator;
    }

    public boolean canEqual(Object other) {
        return other instanceof PrefixCacheBuffer;
    }

    /**
     * Prefixes are compared by reference, not by content, so two caches built from equal but
     * separate arrays are not equal.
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
    public ap getTopWordsWithFrequencies(String prefix, ITrie trie) {
        // Prefixes longer than maxPrefixLength are never stored, so this returns empty without
        // searching.
        if (prefix.length() >  maxPrefixLength()) return EmptyResults.instance.empty();

        // A negative index means the prefix is absent. This only holds if the prefixes array is
        // sorted.
        int prefixIndex = Arrays.binarySearch(prefixes(), prefix);
        if (prefixIndex < 0) return EmptyResults.instance.empty();

        // each prefix owns numOfTopResultsPerPrefix consecutive char slots in the buffer
        f result = new f(numOfTopResultsPerPrefix());
        // Each char takes 2 bytes. For example, prefix index 3 with 5 results per prefix starts at
        // byte 3*5*2 = 30.
        int pos = prefixIndex * numOfTopResultsPerPrefix() * 2;
        for (int i = 0; i < numOfTopResultsPerPrefix(); i++) {
            // The absolute getChar leaves the buffer's position unchanged, so concurrent or
            // repeated lookups don't disturb each other.
            char wordIndex = topWordsBuffer().getChar(pos + 2 * i);
            // Padding slots are skipped, so a prefix with fewer real words returns fewer than
            // numOfTopResultsPerPrefix results.
            if (wordIndex != PrefixCacheBuffer$.MODULE$.paddingValue()) {
                result.d(new WordWithFrequency(vocabulary().getWord(wordIndex), trie.getUnigramFrequencyByIndex(wordIndex)));
            } else {
                t unit = t.a;
            }
        }
        return result;
    }

    public int hashCode() {
        // The hash is seeded with -889275714 and the field count 6 is mixed in, matching
        // productArity.
        return ag.c(ag.a(ag.a(ag.a(ag.a(ag.a(ag.a(-889275714, ag.a(prefixes())), ag.a(topWordsBuffer())),
                numOfTopResultsPerPrefix()), maxPrefixLength()), ag.a(vocabulary())), ag.a(bufferAllocator())), 6);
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

    public Object productElement(int x$1) {
        Object element;
        switch(x$1) {
            default:
                throw new IndexOutOfBoundsException(u.a(x$1).toString());
            case 5:
                element = this.bufferAllocator();
                break;
            case 4:
                element = this.vocabulary();
                break;
            case 3:
                element = u.a(this.maxPrefixLength());
                break;
            case 2:
                element = u.a(this.numOfTopResultsPerPrefix());
                break;
            case 1:
                element = this.topWordsBuffer();
                break;
            case 0:
                element = this.prefixes();
        }

        return element;
    }

    public cp productIterator() {
        return ae.a.c(this);
    }

    public String productPrefix() {
        return "PrefixCacheBuffer";
    }

    @Override
    public void release() {
        bufferAllocator().freeBuffer(topWordsBuffer());
    }

    public String toString() {
        return ae.a.a(this);
    }

    public ByteBuffer topWordsBuffer() {
        return topWordsBuffer;
    }

    public IGeneralVocabulary vocabulary() {
        return vocabulary;
    }
}
