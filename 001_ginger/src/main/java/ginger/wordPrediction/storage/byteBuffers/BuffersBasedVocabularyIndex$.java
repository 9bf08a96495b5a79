/*
 * Companion singleton that holds the byte layout constants of the index buffers and builds the
 * value-to-key lookup buffer. createMappingFromValuesToKeysBuffer allocates a direct buffer with
 * one 2-byte slot per values-vocabulary word in the shared byte order. It fills the slots in word
 * order through the per-pair writer, then flips the buffer so it can be read from position zero.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.text.BufferDefaults;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import scala.Array$;
import scala.Predef$;
import scala.collection.immutable.Map;
import scala.reflect.ClassTag$;
import scala.Serializable;
import scala.Tuple2;

public final class BuffersBasedVocabularyIndex$ implements Serializable {
	private final int IntSize;
	private final int ShortSize;
	/**
	 * Six bytes per key node: a 4-byte references offset followed by a 2-byte count.
	 */
	private final int IndexBufferNodeSize;
	private final int NonExistingKeyValue;
	public int IntSize () {
		return this.IntSize;
	}
	public int ShortSize () {
		return this.ShortSize;
	}
	public int IndexBufferNodeSize () {
		return this.IndexBufferNodeSize;
	}
	public int NonExistingKeyValue () {
		return this.NonExistingKeyValue;
	}
	public ByteBuffer createMappingFromValuesToKeysBuffer (Map valuesToKeys, IGeneralVocabulary valuesVocabulary) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(valuesVocabulary.allWords().length * this.ShortSize()).order(BufferDefaults.INSTANCE.getByteOrder());
		Predef$.MODULE$.refArrayOps((Object[]) Predef$.MODULE$.refArrayOps((Object[]) valuesVocabulary.allWords()).zipWithIndex(Array$.MODULE$.canBuildFrom(ClassTag$.MODULE$.apply(Tuple2.class)))).foreach(new BuffersBasedVocabularyIndex$$anonfun$createMappingFromValuesToKeysBuffer$1(valuesToKeys, buffer));
		((Buffer) buffer).flip();
		return buffer;
	}

	static {
		new BuffersBasedVocabularyIndex$();
	}

	private BuffersBasedVocabularyIndex$ () {
		MODULE$ = this;
		this.IntSize = 4;
		this.ShortSize = 2;
		this.IndexBufferNodeSize = this.ShortSize() + this.IntSize();
		// This is the largest char value, reserved as the no-key marker, so a real key index of
		// 65535 cannot be told apart from it.
		this.NonExistingKeyValue = 65535;
	}
	public static BuffersBasedVocabularyIndex$ MODULE$;

}
