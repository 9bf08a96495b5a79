package ginger.wordPrediction.tokenization;

import scala.collection.ap;

/**
 * Returns the words unchanged and ignores changeSentenceStart.
 */
public class DoNothingWordCaseNormalizer implements IWordCaseNormalizer {
    @Override
    public ap normalize(ap words, boolean changeSentenceStart) {
        return words;
    }
}
