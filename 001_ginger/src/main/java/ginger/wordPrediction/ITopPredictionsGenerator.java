/*
 * Picks top predictions for a requested count from a word pool, using an optional correction
 * engine and a set of prediction modes.
 */
package ginger.wordPrediction;

import scala.Option;
import scala.collection.IndexedSeq;
import scala.collection.Seq;
import scala.collection.Set;

public interface ITopPredictionsGenerator {

    IndexedSeq generate(int numSuggestions, Seq wordsPool, Option correctionEngine, Set predictionMode);

}
