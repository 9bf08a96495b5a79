/*
 * The contract for splitting a sentence into words for a given field type.
 */
package ginger.wordPrediction.tokenization;

import ginger.wordPrediction.interfaces.FieldType;

import scala.collection.IndexedSeq;

public interface ISentenceToWordsSplitter {
  IndexedSeq split(String s, FieldType fieldType);
}
