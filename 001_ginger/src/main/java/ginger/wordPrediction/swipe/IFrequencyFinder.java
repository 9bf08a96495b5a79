/*
 * Declares one lookup that takes an ngram list, a word and a personal flag and returns an
 * NgramOrderAndFrquency.
 */
package ginger.wordPrediction.swipe;

import scala.collection.immutable.List;

public interface IFrequencyFinder {
  NgramOrderAndFrquency getFrequencyAndNgramOrder(List ngram, CharSequence word, boolean personal);
}
