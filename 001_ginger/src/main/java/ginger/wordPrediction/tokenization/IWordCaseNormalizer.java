package ginger.wordPrediction.tokenization;

import scala.collection.ap;

/**
 * Normalizes the case of words, optionally treating the sentence start specially.
 */
public interface IWordCaseNormalizer {
    ap normalize(ap words, boolean changeSentenceStart);
}
