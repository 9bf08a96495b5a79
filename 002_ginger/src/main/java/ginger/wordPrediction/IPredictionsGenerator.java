package ginger.wordPrediction;

import scala.collection.ap;

/**
 * Generates predictions from the words of a sentence.
 */
public interface IPredictionsGenerator {
    ap generate(ap sentenceWords);
}
