/*
 * The contract for normalizing the case of words, with a flag for changing the sentence start.
 */
package ginger.wordPrediction.tokenization;

import scala.collection.IndexedSeq;

public interface IWordCaseNormalizer {
    IndexedSeq normalize(IndexedSeq words, boolean changeSentenceStart);
}
