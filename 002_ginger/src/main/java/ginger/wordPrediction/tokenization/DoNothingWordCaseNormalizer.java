/*
 * Case normalizer that returns the word sequence unchanged, whatever isCompletionMode is.
 */
package ginger.wordPrediction.tokenization;

import scala.collection.IndexedSeq;

public class DoNothingWordCaseNormalizer implements IWordCaseNormalizer {
    @Override
    public IndexedSeq normalize( IndexedSeq words, boolean isCompletionMode ) { return words; }
}
