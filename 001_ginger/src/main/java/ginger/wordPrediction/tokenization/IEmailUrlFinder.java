package ginger.wordPrediction.tokenization;

import scala.bw;
import scala.collection.ap;

/**
 * Finds email and URL spans in text and classifies single tokens.
 */
public interface IEmailUrlFinder {
    ap find(String text);
    bw getPattern(String token);
}
