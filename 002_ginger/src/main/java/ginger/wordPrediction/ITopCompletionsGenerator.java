/*
 * Returns top completions for a prefix, given its index, a result count and exclusions.
 */
package ginger.wordPrediction;

import scala.collection.IndexedSeq;
import scala.collection.gp;

public interface ITopCompletionsGenerator {
    IndexedSeq generate(String wordPrefix, int prefixIndex, int numberOfWantedResults, gp resultsToExclude);
}
