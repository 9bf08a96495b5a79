/*
 * Decides which words go into an accent index and keys each one by its accent-stripped form from
 * IAccents.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.wordPrediction.spelling.IAccents;

import java.text.Normalizer;

public class AccentedWordIndexer implements IWordIndexer {

    private IAccents accents;

    public AccentedWordIndexer(IAccents accents) {
        this.accents = accents;
    }

    @Override
    public String getKey(String word) {
        return accents.removeAccents(word);
    }

    @Override
    public boolean shouldBeIndexed(String word) {
        // Only words that change under NFD decomposition are indexed. Plain ASCII words are
        // already in NFD form and are skipped.
        return !Normalizer.isNormalized(word, Normalizer.Form.NFD);
    }
}
