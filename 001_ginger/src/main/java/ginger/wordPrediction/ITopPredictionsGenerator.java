package ginger.wordPrediction;

import scala.bw;
import scala.collection.ap;
import scala.collection.ek;
import scala.collection.gq;

public interface ITopPredictionsGenerator {

    /**
     * Builds top predictions from a pool of words.
     */
    ap generate(int numSuggestions, ek wordsPool, bw correctionEngine, gq predictionMode);

}
