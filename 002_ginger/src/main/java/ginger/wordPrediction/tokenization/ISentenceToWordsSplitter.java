/*
 * Contract for splitting a sentence into a sequence of word tokens.
 */
package ginger.wordPrediction.tokenization;

import scala.collection.IndexedSeq;

public interface ISentenceToWordsSplitter  {
    IndexedSeq split( String sentence );
}
