/*
 * Answers top-word lookups for a prefix from a flat byte buffer. The prefix is binary-searched in
 * the sorted prefixes array, and its position selects a block of numOfTopResultsPerPrefix two-byte
 * slots in topWordsBuffer. Each slot that does not hold the padding value is read as a vocabulary
 * index, turned into a word, and paired with the unigram frequency from the trie the caller passes
 * in. release gives the buffer back to the held allocator, and the Product members expose the six
 * constructor fields in declaration order.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.text.BufferDefaults;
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
import scala.runtime.BoxesRunTime;

/**
 * Represents a buffer based cache for top words per prefix.
 */
public class PrefixCacheBuffer implements IPrefixCache, Product, Serializable {
	/**
	 * Array of all prefixes, sorted alphabetically.
	 */
	private final String[] prefixes;
	
	/**
	 * Byte buffer representing the top-words buffer.
	 * Holds map between a prefix's index and top words per this prefix.
	 * Each top word is represented as a char: its length is 2.
	 */
	private final ByteBuffer topWordsBuffer;
	
	/**
	 * Maximal number of top words per prefix.
	 */
	private final int numOfTopResultsPerPrefix;

	/**
	 * Maximal length of prefix to look for top words.
	 */
	private final int maxPrefixLength;

	/**
	 * Vocabulary mapping each word to a unique index.
	 */
	private final IGeneralVocabulary vocabulary;

	/**
	 * Buffer allocator.
	 */
	private final IBufferAllocator bufferAllocator;

	/**
	 * The fields are stored as given, without copies; prefixes must already be sorted in String
	 * natural order for Arrays.binarySearch, and topWordsBuffer needs prefixes.length blocks of
	 * numOfTopResultsPerPrefix chars.
	 */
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
	 * Two prefixes arrays match only when they are the same array object, while the buffer,
	 * vocabulary and allocator are compared with equals; that.canEqual(this) is checked last, so a
	 * subclass can refuse equality.
	 */
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof PrefixCacheBuffer) {
				PrefixCacheBuffer that = (PrefixCacheBuffer) other;
				if (this.prefixes() == that.prefixes()) {
					ByteBuffer thisBuffer = this.topWordsBuffer();
					ByteBuffer thatBuffer = that.topWordsBuffer();
					if ((thisBuffer == null ? thatBuffer == null : thisBuffer.equals(thatBuffer))
							&& this.numOfTopResultsPerPrefix() == that.numOfTopResultsPerPrefix()
							&& this.maxPrefixLength() == that.maxPrefixLength()) {
						IGeneralVocabulary thisVocabulary = this.vocabulary();
						IGeneralVocabulary thatVocabulary = that.vocabulary();
						if (thisVocabulary == null ? thatVocabulary == null : thisVocabulary.equals(thatVocabulary)) {
							IBufferAllocator thisAllocator = this.bufferAllocator();
							IBufferAllocator thatAllocator = that.bufferAllocator();
							if ((thisAllocator == null ? thatAllocator == null : thisAllocator.equals(thatAllocator))
									&& that.canEqual(this)) {
								return true;
							}
						}
					}
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Returns the shared empty buffer when the prefix is longer than maxPrefixLength or is not in
	 * the prefixes array. Otherwise it returns one WordWithFrequency per non-padding slot, in slot
	 * order, so a padded block yields fewer than numOfTopResultsPerPrefix results.
	 */
	@Override
	public IndexedSeq getTopWordsWithFrequencies(String prefix, ITrie tree) {
		if (prefix.length() <= maxPrefixLength()) {
			int prefixIndex = Arrays.binarySearch((Object[])prefixes(), prefix);
			if (prefixIndex >= 0) {
				ArrayBuffer result = new ArrayBuffer(numOfTopResultsPerPrefix());
				// Each slot is a two-byte char, so block k starts at k * numOfTopResultsPerPrefix
				// * 2; for example, 3 results per prefix and prefix index 4 give offset 24, with
				// slots at 24, 26 and 28.
				int offset = prefixIndex * numOfTopResultsPerPrefix() * 2;
				for (int i = 0; i < numOfTopResultsPerPrefix(); i++) {
					// getChar with an explicit index leaves the buffer position unchanged, so
					// lookups repeat without rewinding; the bytes are read in the buffer's own
					// byte order, which must match the order used when the buffer was written.
					char wordIndex = topWordsBuffer().getChar(offset + i * 2);
					// padding slots hold no word and are skipped
					if (wordIndex != PrefixCacheBufferConstants.INSTANCE.paddingValue())
						result.$plus$eq(new WordWithFrequency(vocabulary().getWord(wordIndex), tree.getUnigramFrequencyByIndex(wordIndex)));
				}
				return result;
			}
		}
		return BufferDefaults.INSTANCE.getEmptyBuffer();
	}

	/**
	 * Mixes the six fields in declaration order; the prefixes array adds its identity-based hash,
	 * which fits the reference comparison in equals.
	 */
	public int hashCode() {
		return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash((Object)this.prefixes())), Statics.anyHash(this.topWordsBuffer())), this.numOfTopResultsPerPrefix()), this.maxPrefixLength()), Statics.anyHash(this.vocabulary())), Statics.anyHash(this.bufferAllocator())), 6);
	}

	public int maxPrefixLength() {
		return this.maxPrefixLength;
	}

	public int numOfTopResultsPerPrefix() {
		return this.numOfTopResultsPerPrefix;
	}

	public String[] prefixes() {
		return this.prefixes;
	}

	public int productArity() {
		return 6;
	}

	/**
	 * Positions follow the constructor parameter order; ints are boxed, and any index outside 0 to
	 * 5 throws IndexOutOfBoundsException.
	 */
	public Object productElement(int index) {
		Object element;
		switch(index) {
		case 0:
			element = this.prefixes();
			break;
		case 1:
			element = this.topWordsBuffer();
			break;
		case 2:
			element = BoxesRunTime.boxToInteger(this.numOfTopResultsPerPrefix());
			break;
		case 3:
			element = BoxesRunTime.boxToInteger(this.maxPrefixLength());
			break;
		case 4:
			element = this.vocabulary();
			break;
		case 5:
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
		return "PrefixCacheBuffer";
	}

	public void release() {
		bufferAllocator().freeBuffer(topWordsBuffer());
	}

	public String toString() {
		return ScalaRunTime$.MODULE$._toString(this);
	}

	public ByteBuffer topWordsBuffer() {
		return this.topWordsBuffer;
	}

	public IGeneralVocabulary vocabulary() {
		return this.vocabulary;
	}

}
