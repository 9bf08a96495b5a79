/*
 * Tokenizes a partial sentence at a caret position, or a whole sentence with an optional
 * pre-processed pattern.
 */
package ginger.wordPrediction.tokenization;

import ginger.wordPrediction.TokenizedSentence;

import scala.Option;

public interface ISentenceTokenizer {
    TokenizedSentence tokenizePartialSentence( String partialSentence, int caretPosition );

    TokenizedSentence tokenize( String sentenceWithExtraPunctuation, Option preProcessedPattern );
}
