/*
 * The contract for finding email and URL ranges in text and for classifying one token as a known
 * pattern.
 */
package ginger.wordPrediction.tokenization;

import scala.Option;
import scala.collection.IndexedSeq;

public interface IEmailUrlFinder {
    IndexedSeq find(String text);
    Option getPattern(String token);
}
