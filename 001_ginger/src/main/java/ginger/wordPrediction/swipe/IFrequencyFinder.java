package ginger.wordPrediction.swipe;

import scala.collection.c.ao;

public interface IFrequencyFinder {
  /**
   * Looks up a word's frequency and n-gram order in the given context.
   */
  NgramOrderAndFrquency getFrequencyAndNgramOrder(ao paramao, CharSequence paramCharSequence, boolean paramBoolean);
}
