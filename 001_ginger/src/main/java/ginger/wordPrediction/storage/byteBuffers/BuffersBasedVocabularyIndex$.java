package ginger.wordPrediction.storage.byteBuffers;

import ginger.text.BufferDefaults;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import scala.b_2;
import scala.cc;
import scala.collection.c.bg;
import scala.d.g;
import scala.df;
import scala.dm;

/**
 * Layout constants shared by the index and its builders.
 */
public final class BuffersBasedVocabularyIndex$ implements df {
	private final int IntSize;
	private final int ShortSize;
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
	public ByteBuffer createMappingFromValuesToKeysBuffer (bg valuesToKeys, IGeneralVocabulary valuesVocabulary) {
		// One 2-byte slot per value word; the byte order must match the one used by readers.
		ByteBuffer buffer = ByteBuffer.allocateDirect((int) (valuesVocabulary.allWords().length * this.ShortSize())).order(BufferDefaults.INSTANCE.getByteOrder());
		cc.a.b((Object[]) cc.a.b((Object[]) valuesVocabulary.allWords()).zipWithIndex(b_2.a.a(g.a.a(dm.class)))).foreach(new BuffersBasedVocabularyIndex$$anonfun$createMappingFromValuesToKeysBuffer$1(valuesToKeys, buffer));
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
		// 6 bytes per node: a 4-byte reference offset followed by a 2-byte count.
		this.IndexBufferNodeSize = this.ShortSize() + this.IntSize();
		// The largest char value, reserved as the marker for a missing key.
		this.NonExistingKeyValue = 65535;
	}
	public static BuffersBasedVocabularyIndex$ MODULE$;

}
