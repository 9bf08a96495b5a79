/*
 * A read-only index from each key word to a list of value words, held in byte buffers. The index
 * buffer holds one 6-byte node per key (an offset into the references buffer, then a char count),
 * and the references buffer holds 2-byte value indexes. An optional further buffer maps each value
 * index back to a key index. A lookup resolves a key through the keys vocabulary, reads that key's
 * node, and returns an iterable over a slice of its references. Equality, hashing and the string
 * form cover all six constructor fields, and release hands the buffers back to the allocator.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.text.BufferDefaults;
import ginger.wordPrediction.interfaces.IBufferAllocator;

import java.nio.ByteBuffer;

import scala.Option;
import scala.Product;
import scala.Product$class;
import scala.collection.Iterable;
import scala.collection.Iterable$;
import scala.collection.immutable.Range;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.BoxesRunTime;

public class BuffersBasedVocabularyIndex implements IVocabularyIndex, Product, Serializable {
	private final IGeneralVocabulary keysVocabulary;
	private final ByteBuffer indexBuffer;
	private final ByteBuffer wordReferencesBuffer;
	/**
	 * Holds a buffer only when the reverse value-to-key mapping was built; getKeyByValue requires
	 * it to be present.
	 */
	private final Option valuesToKeysBuffer;
	private final IGeneralVocabulary valuesVocabulary;
	private final IBufferAllocator bufferAllocator;
	/**
	 * wordIndex must be a valid key index. When amountFilter is given, it selects which reference
	 * positions to visit, and only its start and end are used, so any step is ignored.
	 */
	private Iterable iterateWordIndexes (int wordIndex, Option amountFilter) {
		// Each index node holds an int offset into the word references followed by a char count
		int index = wordIndex * BuffersBasedVocabularyIndex$.MODULE$.IndexBufferNodeSize();
		// For example, key 3 has its node at byte 18: its offset comes from bytes 18 to 21 and its
		// count from bytes 22 to 23.
		int referencesOffset = this.indexBuffer().getInt(index);
		char referencesCount = this.indexBuffer().getChar(index + BuffersBasedVocabularyIndex$.MODULE$.IntSize());
		// The default range from zero to the count is built only when no filter is given.
		Range range = (Range) amountFilter.getOrElse(new BuffersBasedVocabularyIndex$$anonfun$1(this, referencesCount));
		// Range end is exclusive, so a filter of 0 until 3 visits positions 0, 1 and 2.
		return new BuffersBasedVocabularyIndexIterable(this, referencesOffset, range.start(), range.end());
	}
	/**
	 * Buffers are stored as given, and every read uses an absolute offset, so their positions do
	 * not affect lookups.
	 */
	public BuffersBasedVocabularyIndex (IGeneralVocabulary keysVocabulary, ByteBuffer indexBuffer, ByteBuffer wordReferencesBuffer, Option valuesToKeysBuffer, IGeneralVocabulary valuesVocabulary, IBufferAllocator bufferAllocator) {
		this.keysVocabulary = keysVocabulary;
		this.indexBuffer = indexBuffer;
		this.wordReferencesBuffer = wordReferencesBuffer;
		this.valuesToKeysBuffer = valuesToKeysBuffer;
		this.valuesVocabulary = valuesVocabulary;
		this.bufferAllocator = bufferAllocator;
		// Runs the initialisers of the IVocabularyIndex and Product traits.
		IVocabularyIndex$class.$init$(this);
		Product$class.$init$(this);
	}
	public IBufferAllocator bufferAllocator () {
		return this.bufferAllocator;
	}
	public boolean canEqual (Object obj) {
		return obj instanceof ginger.wordPrediction.storage.byteBuffers.BuffersBasedVocabularyIndex;
	}
	/**
	 * Compares the six fields in constructor order, treating two nulls as equal, and finally asks
	 * the other object's canEqual. ByteBuffer equality compares the remaining contents, not
	 * identity.
	 */
	public boolean equals (Object obj) {
		boolean xresult;
		if(this != obj)
		   {
			boolean exitResult = false;
			if(obj instanceof BuffersBasedVocabularyIndex)
			   {
				BuffersBasedVocabularyIndex other = (BuffersBasedVocabularyIndex) obj;
				IGeneralVocabulary keysVocabulary = this.keysVocabulary();
				IGeneralVocabulary otherKeysVocabulary = other.keysVocabulary();
				if(keysVocabulary != null ? keysVocabulary.equals(otherKeysVocabulary) : otherKeysVocabulary == null)
				   {
					ByteBuffer indexBuffer = this.indexBuffer();
					ByteBuffer otherIndexBuffer = other.indexBuffer();
					if(indexBuffer != null ? indexBuffer.equals(otherIndexBuffer) : otherIndexBuffer == null)
					   {
						ByteBuffer wordReferencesBuffer = this.wordReferencesBuffer();
						ByteBuffer otherWordReferencesBuffer = other.wordReferencesBuffer();
						if(wordReferencesBuffer != null ? wordReferencesBuffer.equals(otherWordReferencesBuffer) : otherWordReferencesBuffer == null)
						   {
							Option valuesToKeysBuffer = this.valuesToKeysBuffer();
							Option otherValuesToKeysBuffer = other.valuesToKeysBuffer();
							if(valuesToKeysBuffer != null ? valuesToKeysBuffer.equals(otherValuesToKeysBuffer) : otherValuesToKeysBuffer == null)
							   {
								IGeneralVocabulary valuesVocabulary = this.valuesVocabulary();
								IGeneralVocabulary otherValuesVocabulary = other.valuesVocabulary();
								if(valuesVocabulary != null ? valuesVocabulary.equals(otherValuesVocabulary) : otherValuesVocabulary == null)
								   {
									IBufferAllocator bufferAllocator = this.bufferAllocator();
									IBufferAllocator otherBufferAllocator = other.bufferAllocator();
									if(bufferAllocator != null ? bufferAllocator.equals(otherBufferAllocator) : otherBufferAllocator == null)
									   {
										if(other.canEqual(this))
										   exitResult = true;
										else
										   exitResult = false;
									}
									else
									   exitResult = false;
								}
								else
								   exitResult = false;
							}
							else
							   exitResult = false;
						}
						else
						   exitResult = false;
					}
					else
					   exitResult = false;
				}
				else
				   exitResult = false;
			}
			else
			   exitResult = false;
			xresult = exitResult;
		}
		else
		   xresult = true;
		return xresult;
	}
	/**
	 * Returns 0 for a key the vocabulary does not know; otherwise returns the stored count, which
	 * as a char ranges from 0 to 65535.
	 */
	public int getAmountOfValuesByKey (String key) {
		int wordIndex = this.keysVocabulary().find(key);

		int xresult;
		if(wordIndex != -1)
		   {
			int index = wordIndex * BuffersBasedVocabularyIndex$.MODULE$.IndexBufferNodeSize();
			xresult = this.indexBuffer().getChar(index + BuffersBasedVocabularyIndex$.MODULE$.IntSize());
		}
		else
		   xresult = 0;

		return xresult;
	}
	/**
	 * Reads the slot at byte offset valueIndex times 2 of the reverse buffer; for example, value 7
	 * reads bytes 14 and 15.
	 */
	public CharSequence getKeyByValue (int valueIndex) {
		char keyIndex = ((ByteBuffer) this.valuesToKeysBuffer().get()).getChar(valueIndex * BuffersBasedVocabularyIndex$.MODULE$.ShortSize());

		CharSequence result;
		// The marker slot means the value has no key and yields null; any other slot yields that
		// key's word.
		if(keyIndex == BuffersBasedVocabularyIndex$.MODULE$.NonExistingKeyValue())
		   result = (CharSequence) null;
		else
		   result = this.keysVocabulary().getWord(keyIndex);
		return result;
	}
	/**
	 * referencesBase is a byte offset and index is a position in the key's list, so position 4 at
	 * base 100 reads bytes 108 and 109.
	 */
	public int getWordIndex (int referencesBase, int index) {
		return this.wordReferencesBuffer().getChar(referencesBase + index * BuffersBasedVocabularyIndex$.MODULE$.ShortSize());
	}
	public int hashCode () {
		// Hashes the same product elements that equals compares, keeping the two consistent.
		return scala.runtime.ScalaRunTime$.MODULE$._hashCode(this);
	}
	public ByteBuffer indexBuffer () {
		return this.indexBuffer;
	}
	/**
	 * Follows the same traversal as iterateWordIndexes but maps each value index to its word; map
	 * builds a new collection eagerly instead of returning a lazy one.
	 */
	public Iterable iterateMappedWords (int wordIndex, Option amountFilter) {
		return (Iterable) this.iterateWordIndexes(wordIndex, amountFilter).map(new BuffersBasedVocabularyIndex$$anonfun$iterateMappedWords$1(this), scala.collection.Iterable$.MODULE$.canBuildFrom());
	}
	/**
	 * The default amount filter comes from the IVocabularyIndex trait.
	 */
	public Option iterateMappedWords$default$2 () {
		return IVocabularyIndex$class.iterateMappedWords$default$2(this);
	}
	public Iterable iterateWordIndexesByKey (String key, Option amountFilter) {
		Iterable xresult;
		int wordIndex = this.keysVocabulary().find(key);

		// An unknown key yields the shared empty value from BufferDefaults without reading the
		// index buffer.
		if(wordIndex == -1)
		   xresult = (BufferDefaults.INSTANCE.getEmptyBuffer());
		else
		   {
			xresult = this.iterateWordIndexes(wordIndex, amountFilter);
		}
		return xresult;
	}
	public IGeneralVocabulary keysVocabulary () {
		return this.keysVocabulary;
	}
	/**
	 * The six elements match the constructor fields listed in productElement.
	 */
	public int productArity () {
		return 6;
	}
	public Object productElement (int elementIndex) {
		Object xresult;
		switch (elementIndex) {
			case 0:
				xresult = this.keysVocabulary();
				break;
			case 1:
				xresult = this.indexBuffer();
				break;
			case 2:
				xresult = this.wordReferencesBuffer();
				break;
			case 3:
				xresult = this.valuesToKeysBuffer();
				break;
			case 4:
				xresult = this.valuesVocabulary();
				break;
			case 5:
				xresult = this.bufferAllocator();
				break;
			// Any index outside 0 to 5 fails, with the index as the message.
			default:
				throw new IndexOutOfBoundsException(scala.runtime.BoxesRunTime.boxToInteger(elementIndex).toString());
		}
		return xresult;
	}
	public Iterator productIterator () {
		return scala.runtime.ScalaRunTime$.MODULE$.typedProductIterator(this);
	}
	public String productPrefix () {
		return "BuffersBasedVocabularyIndex";
	}
	/**
	 * Releases the keys vocabulary and frees the index and references buffers through the
	 * allocator; the values vocabulary is not released here.
	 */
	public void release () {
		this.keysVocabulary().release();
		this.bufferAllocator().freeBuffer(this.indexBuffer());
		this.bufferAllocator().freeBuffer(this.wordReferencesBuffer());
		// The reverse buffer is optional, so it is freed only when present.
		if(this.valuesToKeysBuffer().nonEmpty())
		   this.bufferAllocator().freeBuffer((ByteBuffer) this.valuesToKeysBuffer().get());
	}
	public String toString () {
		return scala.runtime.ScalaRunTime$.MODULE$._toString(this);
	}
	public Option valuesToKeysBuffer () {
		return this.valuesToKeysBuffer;
	}
	public IGeneralVocabulary valuesVocabulary () {
		return this.valuesVocabulary;
	}
	public ByteBuffer wordReferencesBuffer () {
		return this.wordReferencesBuffer;
	}

}
