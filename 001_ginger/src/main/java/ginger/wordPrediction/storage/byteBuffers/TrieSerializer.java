/*
 * Loads a language-model trie from a binary file by reading its sections in a fixed order: the
 * main vocabulary, three vocabulary indexes, the prefix cache, the top unigrams and, optionally,
 * the trie node buffers, which are then assembled into a BuffersBasedTrie. Counts and sizes come
 * from a DataInputStream, while bulk sections are read through the FileChannel of the same
 * FileInputStream into buffers from the shared allocator. DataInputStream reads the file stream
 * directly with no buffer of its own, so both readers share one file position and each header is
 * followed at once by its bulk bytes.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.text.BufferDefaults;
import ginger.text.ByteBufferChars;
import ginger.wordPrediction.LanguageModelLoadException;
import ginger.wordPrediction.LanguageModelLoadException$;
import ginger.wordPrediction.interfaces.IBufferAllocator;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.Some;
import scala.StringContext;
import scala.runtime.RichInt$;
import scala.runtime.AbstractFunction1$mcVI$sp;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public class TrieSerializer {
    /**
     * Supplies every ByteBuffer read from the file and is also handed on to the structures built
     * from those buffers.
     */
    private final IBufferAllocator bufferAllocator;

    public TrieSerializer(IBufferAllocator bufferAllocator){
        this.bufferAllocator = bufferAllocator;
    }

    /**
     * Sections must be read in exactly the order they were written; swapping any two calls would
     * misread every later size. All three indexes resolve their values against the main vocabulary
     * read first.
     */
    private ITrie deserialize(final FileInputStream fileInputStream, final String language, final boolean readNode) throws IOException {
        final DataInputStream stream = new DataInputStream(fileInputStream);
        final FileChannel channel = fileInputStream.getChannel();

        final IGeneralVocabulary vocabulary = readVocabulary(stream, channel);
        final IVocabularyIndex prefixedWordsVocabularyIndex = readVocabularyIndex(channel, stream, vocabulary);
        final IVocabularyIndex prefixedPrefixedWordsVocabularyIndex = readVocabularyIndex(channel, stream, vocabulary);
        final IVocabularyIndex predictionsPrefixesVocabularyIndex = readVocabularyIndex(channel, stream, vocabulary);
        final PrefixCacheBuffer prefixCacheBuffer = readPrefixCache(channel, stream, vocabulary);
        final IndexedSeq topUnigrams = readTopUnigrams(stream);
        // Node buffers come last so that readTrieNodes can check that the file ends right after
        // them.
        final TrieBuffer[] nodesBuffers = readTrieNodes(stream, channel, language, readNode);

        return new BuffersBasedTrie(nodesBuffers, vocabulary, prefixCacheBuffer, prefixedWordsVocabularyIndex, topUnigrams, prefixedPrefixedWordsVocabularyIndex, predictionsPrefixesVocabularyIndex, bufferAllocator);
    }

    /**
     * Reads one vocabulary section: a byte count and that many character bytes, then a word count
     * and, for each word, an int offset and an int length into the character bytes. The pair for
     * word i sits at byte i*8, so word 3 reads its offset at 24 and its length at 28. The word
     * count times eight must fit in an int.
     */
    private IGeneralVocabulary readVocabulary(final DataInputStream stream, final FileChannel channel) throws IOException {
        final int charSeqSize = stream.readInt();
        // Bulk buffers use the project default byte order, so the ints read from them by index
        // come out as they were stored.
        final ByteBuffer charSeqBytesBuffer = bufferAllocator.allocateBuffer(charSeqSize).order(BufferDefaults.INSTANCE.getByteOrder());
        channel.read(charSeqBytesBuffer);

        final int numOfCharSeq = stream.readInt();
        final ByteBuffer intsBuffer = bufferAllocator.allocateBuffer(numOfCharSeq * Integer.BYTES * 2).order(BufferDefaults.INSTANCE.getByteOrder());
        channel.read(intsBuffer);
        final CharSequence[] words = new CharSequence[numOfCharSeq];
        for (int i = 0; i < numOfCharSeq; i++) {
            final int index = i * Integer.BYTES * 2;
            final int offset = intsBuffer.getInt(index);
            final int length = intsBuffer.getInt(index + Integer.BYTES);
            words[i] = new ByteBufferChars(charSeqBytesBuffer, offset, length);
        }
        return new GeneralVocabulary(words, intsBuffer, charSeqBytesBuffer, bufferAllocator);
    }

    /**
     * Reads one vocabulary index: its own keys vocabulary in the readVocabulary layout, then
     * size-prefixed keys and values byte blocks, then a boolean that says whether a size-prefixed
     * optional index block follows.
     */
    private IVocabularyIndex readVocabularyIndex(final FileChannel channel, final DataInputStream stream, final IGeneralVocabulary vocabulary) throws IOException {
        final IGeneralVocabulary keysVocabulary = readVocabulary(stream, channel);

        final int keysBytesSize = stream.readInt();
        final ByteBuffer keysBytesBuffer = bufferAllocator.allocateBuffer(keysBytesSize).order(BufferDefaults.INSTANCE.getByteOrder());
        channel.read(keysBytesBuffer);

        final int valuesBytesSize = stream.readInt();
        final ByteBuffer valuesBytesBuffer = bufferAllocator.allocateBuffer(valuesBytesSize).order(BufferDefaults.INSTANCE.getByteOrder());
        channel.read(valuesBytesBuffer);

        // When the flag is false, no size or bytes follow and the index gets None.
        final boolean isOptionIndexExists = stream.readBoolean();
        final Option optionIndexBytesBuffer;
        if (isOptionIndexExists) {
            final int optionIndexBytesSize = stream.readInt();
            final ByteBuffer optionIndexByteBuffer = bufferAllocator.allocateBuffer(optionIndexBytesSize).order(BufferDefaults.INSTANCE.getByteOrder());
            channel.read(optionIndexByteBuffer);
            optionIndexBytesBuffer = new Some(optionIndexByteBuffer);
        } else {
            optionIndexBytesBuffer = None$.MODULE$;
        }

        return new BuffersBasedVocabularyIndex(keysVocabulary, keysBytesBuffer, valuesBytesBuffer, optionIndexBytesBuffer, vocabulary, bufferAllocator);
    }

    /**
     * Opens the file, reads the whole model and closes the stream in the finally block even when
     * reading fails; any failure, checked or not, is rethrown unchanged.
     */
    public ITrie deserialize(final String path, final String language, final boolean readNode) {
        try {
            final File file = new File(path);
            final FileInputStream fileInputStream = new FileInputStream(file);
            try {
                return deserialize(fileInputStream, language, readNode);
            } finally {
                fileInputStream.close();
            }
        } catch (final Throwable exception) {
            throw sneakyThrow(exception);
        }
    }

    /**
     * Reads the prefix cache section: the default suffix id, the number of predictions per prefix,
     * the prefix count, each prefix as a UTF string, and then a table with one short per
     * prediction slot.
     */
    public PrefixCacheBuffer readPrefixCache(final FileChannel channel, final DataInputStream stream, final IGeneralVocabulary vocabulary) throws IOException {
        final int defaultSuffixId = stream.readInt();
        final int numOfPredPerPrefix = stream.readInt();
        final int numOfPrefixes = stream.readInt();
        final String[] uniquePrefixes = new String[numOfPrefixes];
        RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), numOfPrefixes).foreach$mVc$sp(new AbstractFunction1$mcVI$sp() {
            @Override
            public final Object apply(final Object v1) {
                apply(BoxesRunTime.unboxToInt(v1));
                return BoxedUnit.UNIT;
            }

            public final void apply(final int idx) {
                apply$mcVI$sp(idx);
            }

            @Override
            public void apply$mcVI$sp(final int i) {
                try {
                    uniquePrefixes[i] = stream.readUTF();
                } catch (final Throwable exception) {
                    throw sneakyThrow(exception);
                }
            }
        });

        // The table holds numOfPrefixes times numOfPredPerPrefix shorts at two bytes each, so 100
        // prefixes with 5 predictions each read 1000 bytes.
        final ByteBuffer prefixCacheBytesBuffer = bufferAllocator.allocateBuffer(numOfPrefixes * numOfPredPerPrefix * Short.BYTES).order(BufferDefaults.INSTANCE.getByteOrder());
        channel.read(prefixCacheBytesBuffer);

        return new PrefixCacheBuffer(uniquePrefixes, prefixCacheBytesBuffer, numOfPredPerPrefix, defaultSuffixId, vocabulary, bufferAllocator);
    }

    /**
     * Reads the top unigrams section: a count, then that many records of a UTF word and an int
     * frequency, returned in file order as an IndexedSeq over the filled array.
     */
    public IndexedSeq readTopUnigrams(final DataInputStream stream) throws IOException {
        final int numOfTopUnigrams = stream.readInt();
        final WordWithFrequency [] words = new WordWithFrequency[numOfTopUnigrams];
        RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), numOfTopUnigrams).foreach$mVc$sp(new AbstractFunction1$mcVI$sp() {
            @Override
            public final Object apply(final Object v1) {
                apply(BoxesRunTime.unboxToInt(v1));
                return BoxedUnit.UNIT;
            }

            public final void apply(final int idx) {
                apply$mcVI$sp(idx);
            }

            @Override
            public void apply$mcVI$sp(final int i) {
                try {
                    final String word = stream.readUTF();
                    final int frequency = stream.readInt();
                    words[i] = new WordWithFrequency(word, frequency);
                } catch (final Throwable exception) {
                    throw sneakyThrow(exception);
                }
            }
        });

        return Predef$.MODULE$.wrapRefArray((Object[]) words);
    }

    /**
     * Reads the node buffers section only when readNodeFlag is set; otherwise it returns an empty
     * array, leaves the rest of the file unread and skips the end-of-file check.
     */
    public TrieBuffer[] readTrieNodes(final DataInputStream stream, final FileChannel channel, final String language, final boolean readNodeFlag) throws IOException {
        if (readNodeFlag) {
            final int numOfBuffers = stream.readInt();
            // A count outside 1 to 10 stops loading with a LanguageModelLoadException that names
            // the language and the count.
            if (numOfBuffers < 1 || numOfBuffers > 10){
                throw (new LanguageModelLoadException(new StringContext(Predef$.MODULE$.wrapRefArray((Object[]) new String[]{"Error when reading language model for lang ", ". Wrong number of buffers - ", "."})).s(Predef$.MODULE$.genericWrapArray((Object) new Object[]{language, BoxesRunTime.boxToInteger(numOfBuffers)})),LanguageModelLoadException$.MODULE$.$lessinit$greater$default$2()));
            }
            final TrieBuffer[] nodesBuffersSequence = new TrieBuffer[numOfBuffers];
            RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), numOfBuffers).foreach$mVc$sp(new AbstractFunction1$mcVI$sp() {
                @Override
                public final Object apply(final Object v1) {
                    apply(BoxesRunTime.unboxToInt(v1));
                    return BoxedUnit.UNIT;
                }

                public final void apply(final int idx) {
                    apply$mcVI$sp(idx);
                }

                // Each record holds a slot index, a byte size and the bytes. The index, not the
                // read order, chooses the slot, and the record with index numOfBuffers - 1 is
                // allocated as the last buffer. An index outside 0 to numOfBuffers - 1 throws
                // ArrayIndexOutOfBoundsException, and a repeated index overwrites its slot and
                // leaves another slot null.
                @Override
                public void apply$mcVI$sp(final int i) {
                    try {
                        final int index = stream.readInt();
                        final int bufferSize = stream.readInt();
                        final TrieBuffer trieBuffer = TrieBuffer$.MODULE$.allocateByTotalSize(index == numOfBuffers - 1, bufferSize, bufferAllocator);
                        channel.read(trieBuffer.buffer());
                        nodesBuffersSequence[index] = trieBuffer;
                    } catch (final Throwable exception) {
                        throw sneakyThrow(exception);
                    }
                }
            });

            // Any byte left after the last node buffer means the file does not match the expected
            // layout, so loading fails instead of returning a trie.
            if (stream.read() != -1) {
                throw (new LanguageModelLoadException(new StringContext(Predef$.MODULE$.wrapRefArray((Object[]) new String[]{"Error when reading language model for lang ", ". Expected to reach EOF but didn't."})).s(Predef$.MODULE$.genericWrapArray((Object) new Object[]{language})),LanguageModelLoadException$.MODULE$.$lessinit$greater$default$2()));
            }

            return nodesBuffersSequence;
        } else {
            return new TrieBuffer[0];
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
