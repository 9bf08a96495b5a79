package ginger.wordPrediction.tokenization;

import ginger.wordPrediction.interfaces.FieldType;

import scala.collection.ap;

/**
 * Splits a sentence into words for the given field type.
 */
public interface ISentenceToWordsSplitter {
  ap split(String s, FieldType fieldType);
}
