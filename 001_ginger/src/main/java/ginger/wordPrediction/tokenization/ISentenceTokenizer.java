/*
 * The contract for turning text into a TokenizedSentence. The text is either a partial sentence
 * with a count of previous words, or a whole sentence with optional earlier words and their
 * indices.
 */
package ginger.wordPrediction.tokenization;

import ginger.wordPrediction.TokenizedSentence;
import ginger.wordPrediction.interfaces.FieldType;

import scala.Option;

public interface ISentenceTokenizer {
  TokenizedSentence tokenizePartialSentence(String s, int curPreviousWordCnt, FieldType fieldType);
  TokenizedSentence tokenize(String s, Option prevWordsPlusIndicesSeq, FieldType fieldType);
}
