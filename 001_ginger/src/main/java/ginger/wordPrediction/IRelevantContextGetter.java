/*
 * Returns the sequence of a tokenized sentence that counts as its relevant context.
 */
package ginger.wordPrediction;

import scala.collection.IndexedSeq;

public interface IRelevantContextGetter {
    IndexedSeq get(TokenizedSentence tokenizedSentence);
}
