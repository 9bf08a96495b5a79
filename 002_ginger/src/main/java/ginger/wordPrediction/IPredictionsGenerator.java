/*
 * Generates predictions from the words of a sentence.
 */
package ginger.wordPrediction;

import scala.collection.IndexedSeq;

public interface IPredictionsGenerator {
    IndexedSeq generate(IndexedSeq sentenceWords);
}
