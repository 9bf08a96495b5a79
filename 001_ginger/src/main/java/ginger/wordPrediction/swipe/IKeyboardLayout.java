/*
 * Declares access to the set of all keys and an optional key lookup by letter.
 */
package ginger.wordPrediction.swipe;

import scala.Option;
import scala.collection.immutable.Set;

public interface IKeyboardLayout {
  Set allKeys();

  Option getKeyboardKey(char letter);
}
