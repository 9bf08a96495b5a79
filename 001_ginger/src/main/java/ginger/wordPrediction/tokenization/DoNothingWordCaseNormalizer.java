/*
 * A case normalizer that returns the same word sequence unchanged, whatever the sentence-start
 * flag.
 */
package ginger.wordPrediction.tokenization;

import scala.collection.IndexedSeq;

public class DoNothingWordCaseNormalizer implements IWordCaseNormalizer {
    @Override
    public IndexedSeq normalize(IndexedSeq words, boolean changeSentenceStart) {
        return words;
    }
}
