package ginger.wordPrediction.swipe;

import scala.collection.ap;
import scala.collection.c.bz;

public interface ISwipeGenerationJobDivider {
  /**
   * Splits the input collection into jobs using the integer parameter.
   */
  ap divide(bz paramz, int paramInt);
}
