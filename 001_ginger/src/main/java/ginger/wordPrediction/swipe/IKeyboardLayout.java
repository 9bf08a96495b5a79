package ginger.wordPrediction.swipe;

import scala.bw;
import scala.collection.c.bz;

public interface IKeyboardLayout {
  /**
   * Lists every key in the layout.
   */
  bz allKeys();

  /**
   * Looks up the key for a character.
   */
  bw getKeyboardKey(char paramChar);
}
