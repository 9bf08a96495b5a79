package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.ap;

//generates top prefix-completions from the personal vocabulary.
public interface IPersonalVocabularyTopCompletionsGenerator {

    /**
     * Completions must start with wordStart. At most numOfCompletions are returned.
     */
    ap generate(String wordStart, int numOfCompletions, int minCompletionLength, PredictionContext predictionContext);

}
