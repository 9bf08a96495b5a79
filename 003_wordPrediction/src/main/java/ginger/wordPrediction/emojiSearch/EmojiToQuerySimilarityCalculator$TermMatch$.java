package ginger.wordPrediction.emojiSearch;

import scala.df;
import scala.e.m;

/**
 * Companion of TermMatch; it only supplies the name shown in toString.
 */
public class EmojiToQuerySimilarityCalculator$TermMatch$ extends m implements df {

    @Override
    public final String toString() {
        return "TermMatch";
    }
}
