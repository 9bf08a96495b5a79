/*
 * Companion of the TermMatch case class: a three-argument Scala function that reports itself as
 * "TermMatch" in toString.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction3;

public class EmojiToQuerySimilarityCalculator$TermMatch$ extends AbstractFunction3 implements Serializable {

    @Override
    public final String toString() {
        return "TermMatch";
    }
}
