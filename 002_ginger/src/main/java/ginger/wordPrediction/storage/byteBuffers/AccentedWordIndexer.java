/*
 * Decides which words get an accent-lookup entry, and files each one under its accent-stripped
 * form produced by the given IAccents.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.wordPrediction.spelling.IAccents;

import java.text.Normalizer;

public class AccentedWordIndexer implements IWordIndexer{
    private IAccents accents;

    public AccentedWordIndexer(IAccents accents){
        this.accents = accents;
    }

    @Override
    public String getKey(String word){
        return accents.removeAccents(word);
    }
    @Override
    public boolean shouldBeIndexed(String word){
        // A word is indexed only when it is not already in NFD form, e.g. one holding a
        // precomposed accented letter.
        return !Normalizer.isNormalized(word, Normalizer.Form.NFD);
    }
}
