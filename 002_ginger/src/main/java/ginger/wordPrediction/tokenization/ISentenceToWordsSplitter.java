package ginger.wordPrediction.tokenization;

import scala.collection.ap;

/**
 * Splits a sentence into word tokens.
 */
public interface ISentenceToWordsSplitter  {
    ap split( String sentence );
}
