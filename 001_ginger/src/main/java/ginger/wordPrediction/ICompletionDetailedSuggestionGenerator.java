package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.ap;
import scala.collection.c.ao;

// Generates detailed completion suggestions
public interface ICompletionDetailedSuggestionGenerator {

    /**
     * The lm argument supplies the model the completions are drawn from.
     */
    ap generate(ap suggestions, ao lm,
                                    int numOfSuggestions, PredictionContext predictionContext);

    /**
     * Default context used when callers omit the fourth argument.
     */
    PredictionContext generate$default$4();
}
