package ginger.wordPrediction;

import scala.collection.ap;

public interface IRelevantContextGetter {
    /**
     * Extracts the context tokens that matter from a sentence.
     */
    ap get(TokenizedSentence tokenizedSentence);
}
