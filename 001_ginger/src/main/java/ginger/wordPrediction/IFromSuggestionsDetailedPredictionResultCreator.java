package ginger.wordPrediction;

import scala.collection.ap;

public interface IFromSuggestionsDetailedPredictionResultCreator {

    /**
     * Combines suggestions with the sentence into a result.
     */
    DetailedPredictionResult create(ap suggestions, TokenizedSentence tokenizedSentence);

}
