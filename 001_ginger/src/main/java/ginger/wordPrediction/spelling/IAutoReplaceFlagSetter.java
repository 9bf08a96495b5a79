/*
 * Turns a result sequence into a new sequence, given a maximum result count.
 */
package ginger.wordPrediction.spelling;

import scala.collection.IndexedSeq;

public interface IAutoReplaceFlagSetter {

    public abstract IndexedSeq set(IndexedSeq result, int maxResults);
}
