/*
 * Tests the data the word-prediction engine loads, without going through the facade's jobs. It
 * covers the spelling CSV and text loaders on the shipped English files, the binary trie and its
 * check on file length, and the personal vocabulary JSON. The data folder and the facade builder
 * come from EngineJobsTest, so both classes read the same assets.
 */
package ginger.wordPrediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ginger.wordPrediction.interfaces.PersonalVocabularySerializationException;
import ginger.wordPrediction.interfaces.StandardBufferAllocator;
import ginger.wordPrediction.interfaces.WpNativeLibraryManager;
import ginger.wordPrediction.spelling.Accents$;
import ginger.wordPrediction.spelling.AutoReplaceExcludedWords$;
import ginger.wordPrediction.spelling.CommonlyConfused$;
import ginger.wordPrediction.spelling.SpaceNeighbors$;
import ginger.wordPrediction.storage.byteBuffers.ITrie;
import ginger.wordPrediction.storage.byteBuffers.TrieSerializer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Test;

/** The rules the jobs rest on: the loaders' file forms and errors, trie lookups, personal vocabulary JSON. */
public class EngineDataTest {
    static final String DATA = EngineJobsTest.DATA;

    @Test
    public void csvLoadersSkipTheHeaderAndRejectMalformedLines() throws Exception {
        // Scala objects are reached from Java through their MODULE$ singleton. Each loader is
        // called with a path and returns the built lookup.
        assertEquals("there", CommonlyConfused$.MODULE$.fromFile(DATA + "/CommonlyConfused.csv").getCommonlyConfused("their"));
        // A word with no confused partner gives null rather than itself.
        assertNull(CommonlyConfused$.MODULE$.fromFile(DATA + "/CommonlyConfused.csv").getCommonlyConfused("word"));
        assertEquals("cafe", Accents$.MODULE$.fromFile(DATA + "/accents.csv").removeAccents("café"));
        assertTrue(AutoReplaceExcludedWords$.MODULE$.fromFile(DATA + "/AutoReplaceExcludedWords.txt").isAutoReplaceExcludedWord("cant"));
        assertTrue(SpaceNeighbors$.MODULE$.fromFile(DATA + "/SpaceNeighbors.txt").isSpaceNeighbor('c'));

        File bad = File.createTempFile("CommonlyConfused", ".csv");
        // After the header, this line has three fields where the loader matches two. The failed
        // Scala pattern match surfaces as scala.MatchError, not as a checked exception.
        Files.write(bad.toPath(), "word,confused\ntheir,there,they're\n".getBytes("UTF-8"));
        assertThrows(scala.MatchError.class, () -> CommonlyConfused$.MODULE$.fromFile(bad.getPath()));
    }

    @Test
    public void trieFindsWordsAndFrequenciesAndRejectsTrailingBytes() throws Exception {
        // Native search is switched off before loading, so the trie is read by the Java code path.
        WpNativeLibraryManager.disableNativeLib();
        ITrie trie = new TrieSerializer(new StandardBufferAllocator()).deserialize(DATA + "/language_model.bin", "en", true);
        assertEquals(3, trie.largestNgramLength());
        int hello = trie.generalVocabulary().find("hello");
        assertEquals("hello", trie.generalVocabulary().getWord(hello).toString());
        // Unigram frequency is looked up by the index that find returned.
        assertEquals(250, trie.getUnigramFrequencyByIndex(hello));
        // A word that is not in the vocabulary gives -1, not an exception.
        assertEquals(-1, trie.generalVocabulary().find("helo"));

        File longer = File.createTempFile("language_model", ".bin");
        Files.copy(new File(DATA + "/language_model.bin").toPath(), longer.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Appending a single zero byte to a copy of a valid model is enough for deserialize to
        // refuse it. So the loader checks that the whole file is used, not just that the data it
        // needs is present.
        Files.write(longer.toPath(), new byte[]{0}, StandardOpenOption.APPEND);
        assertThrows(LanguageModelLoadException.class,
                () -> new TrieSerializer(new StandardBufferAllocator()).deserialize(longer.getPath(), "en", true));
    }

    @Test
    public void personalVocabularyJsonRoundTripsAndRejectsBadFiles() {
        // The round trip compares strings exactly, so the written JSON must keep this field order
        // and these values unchanged.
        String json = "{\"version\":1,\"entries\":[{\"word\":\"zorblax\",\"frequency\":3,\"lastSeen\":"
                + System.currentTimeMillis() + ",\"neverExpires\":false,\"numGingered\":0,\"numChosen\":1}]}";
        assertEquals(json, EngineJobsTest.facade(EngineJobsTest.SETTINGS, json).getPersonalVocabJson());
        // A version other than 1 is rejected while the facade is being built, not later.
        assertThrows(PersonalVocabularySerializationException.class,
                () -> EngineJobsTest.facade(EngineJobsTest.SETTINGS, "{\"version\":2,\"entries\":[]}"));
        // A null entry is rejected in the same way.
        assertThrows(PersonalVocabularySerializationException.class,
                () -> EngineJobsTest.facade(EngineJobsTest.SETTINGS, "{\"version\":1,\"entries\":[null]}"));
    }
}
