/*
 * Application-level entry point: initialize it with settings, contacts and disabled words, then
 * update contacts or settings and create suggestion generators.
 */
package ginger.wordPrediction.interfaces;

import java.util.HashSet;
import java.util.List;

public interface IWordPredictionApplication {
    void changeContacts(List<WPContact> contacts);

    void changeSettings(ClientSettings settings);

    ISuggestionGeneratorFacade createSuggestionGenerator(String s, String personalVocabularyPath, HashSet<String> disabledWords, IBufferAllocator bufferAllocator, String personalVocabJson, boolean disableNativeLib);

    /**
     * Returns the value used for disableNativeLib when a caller leaves it out.
     */
    boolean createSuggestionGenerator$default$6();

    void initialize(ClientSettings settings, List<WPContact> contacts, List<String> disabledWords);

    boolean wasInitialized();
}
