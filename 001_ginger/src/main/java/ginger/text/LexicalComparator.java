/*
 * Scala Ordering over CharSequences that compares char by char and then by length, so a proper
 * prefix sorts before the longer sequence. gt, lt, lteq, on and reverse delegate to the Scala
 * Ordering trait implementations, which call back into compare.
 */
package ginger.text;

import scala.math.Ordering$class;
import scala.math.PartialOrdering$class;

public class LexicalComparator implements scala.math.Ordering {
  static public LexicalComparator INSTANCE = new LexicalComparator();

  public LexicalComparator() {
      // Each construction replaces the static INSTANCE, so INSTANCE refers to the most recently
      // built comparator.
      INSTANCE = this;
      PartialOrdering$class.$init$(this);
      Ordering$class.$init$(this);
  }

  @Override
  public int compare(Object x, Object y) {
      return compareChars((CharSequence) x, (CharSequence) y);
  }

  public int compareChars(CharSequence a, CharSequence b) {
      int minLen = Math.min(a.length(), b.length());
      for (int i = 0; i < minLen; i++) {
          char c1 = a.charAt(i);
          char c2 = b.charAt(i);
          if (c1 != c2) {
              // Returns the raw char difference rather than -1 or 1, e.g. "ax" against "ab" gives
              // 'x' - 'b' = 22; with no differing char, "ab" against "abc" gives 2 - 3 = -1.
              return c1 - c2;
          }
      }
      return a.length() - b.length();
  }

  @Override
  public boolean gt(Object x, Object y) {
      return Ordering$class.gt(this, x, y);
  }

  @Override
  public boolean lt(Object x, Object y) {
      return Ordering$class.lt(this, x, y);
  }

  @Override
  public boolean lteq(Object x, Object y) {
      return Ordering$class.lteq(this, x, y);
  }

  @Override
  public scala.math.Ordering on(scala.Function1 fn) {
      return Ordering$class.on(this, fn);
  }

  @Override
  public scala.math.Ordering reverse() {
      return Ordering$class.reverse(this);
  }
}
