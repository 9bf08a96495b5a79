package ginger.wordPrediction.tokenization;

import scala.collection.ap;

/**
 * Returns the word sequence unchanged, regardless of completion mode.
 */
public class DoNothingWordCaseNormalizer implements IWordCaseNormalizer {
    @Override
    public ap normalize( ap words, boolean isCompletionMode ) { return words; }
}
