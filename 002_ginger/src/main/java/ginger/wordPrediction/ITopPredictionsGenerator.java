/*
 * Produces predictions from a context, optional completion results and exclusions, with a
 * parameter for the maximum result count.
 */
package ginger.wordPrediction;

import scala.Option;
import scala.collection.IndexedSeq;
import scala.collection.Seq;
import scala.collection.gp;

public interface ITopPredictionsGenerator {
    IndexedSeq generate(int maxReturnedResults,
                        Seq context,
                        Option completionResults,
                        gp resultsToExclude);
}
