package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.IndexedSeq;

//generates top prefix-completions from the personal vocabulary.
public interface IPersonalVocabularyTopCompletionsGenerator {

    /**
     * Completions must start with wordStart. At most numOfCompletions are returned.
     */
    IndexedSeq generate(String wordStart, int numOfCompletions, int minCompletionLength, PredictionContext predictionContext);

}
