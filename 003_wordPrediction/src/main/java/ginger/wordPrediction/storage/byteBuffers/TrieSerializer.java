/*
 * Loads a trie language model from a single file whose sections come in a fixed order: the values
 * vocabulary, three vocabulary indexes that share it, the prefix cache, the top unigrams and, only
 * when querying, the trie node buffers. Counts, sizes and flags are read as big-endian values
 * through a DataInputStream. Each bulk byte block is read through the file's channel into a buffer
 * taken from the allocator. Both kinds of read advance the same file position, so they must
 * alternate exactly as the file was written. The public deserialize opens and closes the file, and
 * IOExceptions escape unchecked.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.b.a_2;
import ginger.b.ai;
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
import scala.runtime.RichInt$;
import scala.runtime.AbstractFunction1$mcVI$sp;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public class TrieSerializer {

    /**
     * Supplies every ByteBuffer this class reads into and is handed on to each structure it
     * builds.
     */
    private final IBufferAllocator bufferAllocator;


    public TrieSerializer(IBufferAllocator bufferAllocator) {
        this.bufferAllocator = bufferAllocator;
    }


    /**
     * The order of these calls is the file layout, so swapping any two reads would misread every
     * later section.
     */
    private ITrie deserialize(FileInputStream dos, final String lang, boolean useForQuerying) throws IOException {
        // DataInputStream reads straight from dos without a buffer of its own, so each channel
        // read starts exactly where the previous header read stopped.
        DataInputStream data = new DataInputStream(dos);
        FileChannel channel = dos.getChannel();
        IGeneralVocabulary valuesVocabulary = readVocabulary(data, channel);
        IVocabularyIndex keysVocabulary = readVocabularyIndex(channel, data, valuesVocabulary);
        IVocabularyIndex prefixVocabulary1 = readVocabularyIndex(channel, data, valuesVocabulary);
        IVocabularyIndex prefixVocabulary2 = readVocabularyIndex(channel, data, valuesVocabulary);
        PrefixCacheBuffer prefixCache = readPrefixCache(channel, data, valuesVocabulary);
        IndexedSeq topUnigrams = readTopUnigrams(data);
        TrieBuffer[] trieNodesSections = readTrieNodes(data, channel, lang, useForQuerying);
        return new BuffersBasedTrie( trieNodesSections,  valuesVocabulary,  prefixCache,  keysVocabulary,  topUnigrams,prefixVocabulary1,  prefixVocabulary2,  bufferAllocator);
    }

    /**
     * Reads a word store laid out as a byte-block length, the byte block, a word count, and then
     * eight bytes per word: a four-byte start offset and a four-byte length. For example, with a
     * size of 3 the offsets block is 24 bytes, and word 2 reads its start at byte 16 and its
     * length at byte 20.
     */
    private IGeneralVocabulary readVocabulary(DataInputStream data, FileChannel channel) {
        try {
            int totalSize = data.readInt();
            ByteBuffer bytesBuffer = bufferAllocator.allocateBuffer(totalSize).order(ai.a.b());
            channel.read(bytesBuffer);
            int size = data.readInt();
            ByteBuffer offsetsBuffer = bufferAllocator.allocateBuffer(size*8).order(ai.a.b());
            channel.read(offsetsBuffer);
            CharSequence[] words = new CharSequence[size];
            for(int i = 0; i < size; i ++){
                // Absolute getInt calls ignore the buffer position that channel.read left at the
                // end, so no flip is needed before reading offsets.
                int start = offsetsBuffer.getInt(i*8);
                int length = offsetsBuffer.getInt(i*8+4);
                CharSequence word = new a_2(bytesBuffer, start, length);
                words[i] = word;
            }
            return new GeneralVocabulary(words, offsetsBuffer, bytesBuffer, bufferAllocator);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads an index section in this order: its own keys vocabulary in the readVocabulary layout,
     * an int-length-prefixed index block, an int-length-prefixed bytes block, and a boolean flag.
     * Only when the flag is true does a further length-prefixed ranges block follow.
     */
    private IVocabularyIndex readVocabularyIndex(FileChannel channel, DataInputStream data, IGeneralVocabulary valuesVocabulary) {
        try {

            IGeneralVocabulary keysVocabulary =  readVocabulary(data, channel);

            int indexSize = data.readInt();
            ByteBuffer indexBuffer = bufferAllocator.allocateBuffer(indexSize).order(ai.a.b());
            channel.read(indexBuffer);

            int bytesSize = data.readInt();
            ByteBuffer bytesBuffer = bufferAllocator.allocateBuffer(bytesSize).order(ai.a.b());
            channel.read(bytesBuffer);

            boolean hasIntegerRanges = data.readBoolean();
            // The value stays None when the flag is false, and in that case no ranges bytes are
            // consumed from the file.
            Option integerRanges = None$.MODULE$;
            if (hasIntegerRanges){
                int rangesSize = data.readInt();
                ByteBuffer rangesBuffer = bufferAllocator.allocateBuffer(rangesSize).order(ai.a.b());
                channel.read(rangesBuffer);
                integerRanges = new Some(rangesBuffer);
            }

            IVocabularyIndex index = new BuffersBasedVocabularyIndex(keysVocabulary, indexBuffer, bytesBuffer, integerRanges, valuesVocabulary, bufferAllocator);
            return index;

        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The stream is closed in finally, so the file is released even when a section fails to read.
     * Any IOException, including one for a missing file, is rethrown unchecked.
     */
    public ITrie deserialize(String savingPath, String lang, boolean useForQuerying){
        try {
            File file = new File(savingPath);
            FileInputStream input = new FileInputStream(file);
            try{
                return deserialize(input, lang, useForQuerying);
            }
            finally {
                input.close();
            }
        }
        catch (IOException e) {
            throw sneakyThrow(e);
        }

    }

    /**
     * Reads two int parameters and a prefix count, then each prefix as a readUTF string, then one
     * block of size × wordsInLevelCount × 2 bytes. For example, 100 prefixes with 5 words per
     * level read a 1000-byte block. levelsCount is passed on to the cache but does not change how
     * many bytes are read here.
     */
    public PrefixCacheBuffer readPrefixCache(FileChannel channel, DataInputStream data, IGeneralVocabulary vocab){
        try {
            int levelsCount = data.readInt();
            int wordsInLevelCount = data.readInt();
            int size = data.readInt();
            String[] prefixes = new String[size];

            // Prefixes are stored at positions 0 to size-1 in the order they appear in the file.
            RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), size).foreach$mVc$sp(
                new AbstractFunction1$mcVI$sp() {
                    @Override
                    public final Object apply(Object v1) {
                       apply(BoxesRunTime.unboxToInt(v1));
                        return BoxedUnit.UNIT;
                    }

                    public final void apply(int i) {
                        apply$mcVI$sp(i);
                    }

                    @Override
                    public void apply$mcVI$sp(int i) {
                        try{
                            String prefix = data.readUTF();
                            prefixes[i] = prefix;
                        } catch (IOException e) {
                            throw sneakyThrow(e);
                        }

                    }
                }
            );
            ByteBuffer prefixesBuffer = bufferAllocator.allocateBuffer(size*wordsInLevelCount*2).order(ai.a.b());
            channel.read(prefixesBuffer);
            PrefixCacheBuffer prefixCache = new PrefixCacheBuffer(prefixes, prefixesBuffer, wordsInLevelCount, levelsCount, vocab, bufferAllocator);
            return prefixCache;

        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads an int count and then that many word-and-frequency pairs (readUTF, then readInt),
     * which is the layout UnigramWriter writes. The array is returned as a Scala IndexedSeq.
     */
    public IndexedSeq readTopUnigrams(DataInputStream data) throws IOException {
        int size = data.readInt();
        WordWithFrequency[] topUnigrams = new WordWithFrequency[size];
        RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), size).foreach$mVc$sp(
            new AbstractFunction1$mcVI$sp() {
                @Override
                public final Object apply(Object v1) {
                    apply(BoxesRunTime.unboxToInt(v1));
                    return BoxedUnit.UNIT;
                }

                public final void apply(int i) {

                    apply$mcVI$sp(i);
                }

                @Override
                public void apply$mcVI$sp(int i) {
                    try {
                        String word = data.readUTF();
                        int freq = data.readInt();
                        topUnigrams[i] = new WordWithFrequency(word, freq);
                    } catch (IOException e) {
                        throw sneakyThrow(e);
                    }

                }
            }
        );
        return Predef$.MODULE$.wrapRefArray((Object[]) topUnigrams);
    }

    /**
     * When not querying, nothing more is read and an empty array comes back, so the trie node
     * bytes are left unread in the file.
     */
    public TrieBuffer[] readTrieNodes(DataInputStream data, FileChannel channel, String lang, boolean useForQuerying) throws IOException {
        TrieBuffer[] trieNodesSections;
        if (useForQuerying){
            int totalBuffers = data.readInt();
            // Only 1 to 10 sections are accepted. A count of 0 or 11, for example, fails the load
            // with a LanguageModelLoadException that names the language.
            if (totalBuffers < 1 || totalBuffers > 10){
                throw new LanguageModelLoadException("Error when reading language model for lang " + lang + ". Wrong number of buffers - " + totalBuffers +".",
                        LanguageModelLoadException$.MODULE$.$lessinit$greater$default$2());
            }
            trieNodesSections = new TrieBuffer[totalBuffers];
            RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), totalBuffers).foreach$mVc$sp(
                    new AbstractFunction1$mcVI$sp() {
                        @Override
                        public final Object apply(Object v1) {
                            apply(BoxesRunTime.unboxToInt(v1));
                            return BoxedUnit.UNIT;
                        }

                        public final void apply(int i) {
                            apply$mcVI$sp(i);
                        }

                        @Override
                        public void apply$mcVI$sp(int i) {

                            try {
                                // Each section starts with its own number and byte count, the
                                // header BufferWriter writes, so sections are placed into the
                                // array by number rather than by read order.
                                int bufferNumber = data.readInt();
                                int bytes = data.readInt();
                                // Only the section numbered totalBuffers - 1 is marked last; with
                                // 3 sections, number 2 is the last.
                                boolean isLast = bufferNumber == totalBuffers - 1;
                                TrieBuffer trie = TrieBuffer$.MODULE$.allocateByTotalSize(isLast, bytes, bufferAllocator);
                                channel.read(trie.buffer());
                                // If two headers carry the same number, the later section replaces
                                // the earlier one in its slot. A number outside 0 to
                                // totalBuffers-1 throws ArrayIndexOutOfBoundsException.
                                trieNodesSections[bufferNumber] = trie;
                            } catch (IOException e) {
                                throw sneakyThrow(e);
                            }
                        }
                    }
            );
            // After the sections the file must be exhausted. read returns -1 only at end of file,
            // so any trailing byte means the layout did not match, and loading fails.
            int nextByte = data.read();
            if(nextByte != -1){
                throw new LanguageModelLoadException("Error when reading language model for lang " + lang + ". Expected to reach EOF but didn't.",
                        LanguageModelLoadException$.MODULE$.$lessinit$greater$default$2());
            }
        }
        else{
            trieNodesSections = new TrieBuffer[0];
        }
        return trieNodesSections;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so Java's exception checking asks
        // for no throws clause, yet the original checked exception is what propagates. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
