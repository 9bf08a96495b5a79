package ginger.wordPrediction.swipe;

import scala.bw;

public interface IKeyNeighborFinder {
  /**
   * Finds the neighbors of the key for the given character.
   */
  bw find(char paramChar);
}
