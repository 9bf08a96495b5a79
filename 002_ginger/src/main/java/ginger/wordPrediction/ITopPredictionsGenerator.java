package ginger.wordPrediction;

import scala.bw;
import scala.collection.ap;
import scala.collection.ek;
import scala.collection.gp;

/**
 * Returns at most the given number of predictions for a context, skipping the excluded results.
 */
public interface ITopPredictionsGenerator {
    ap generate(int maxReturnedResults,
                        ek context,
                        bw completionResults,
                        gp resultsToExclude);
}
