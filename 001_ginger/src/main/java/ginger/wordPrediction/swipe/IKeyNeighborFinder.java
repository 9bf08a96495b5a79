/*
 * Declares one lookup from a letter to an Option, which may be empty.
 */
package ginger.wordPrediction.swipe;

import scala.Option;

public interface IKeyNeighborFinder {
  Option find(char letter);
}
