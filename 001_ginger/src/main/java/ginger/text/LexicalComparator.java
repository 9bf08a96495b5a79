package ginger.text;

import scala.c.bd;
import scala.c.bf;

public class LexicalComparator implements scala.c.ah {
  static public LexicalComparator INSTANCE = new LexicalComparator();

  public LexicalComparator() {
      INSTANCE = this;
      bf.a(this);
      bd.b(this);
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
              return c1 - c2;
          }
      }
      return a.length() - b.length();
  }

  @Override
  public boolean gt(Object x, Object y) {
      return bd.c(this, x, y);
  }

  @Override
  public boolean lt(Object x, Object y) {
      return bd.b(this, x, y);
  }

  @Override
  public boolean lteq(Object x, Object y) {
      return bd.a(this, x, y);
  }

  @Override
  public scala.c.ah on(scala.aj fn) {
      return bd.a(this, fn);
  }

  @Override
  public scala.c.ah reverse() {
      return bd.a(this);
  }
}
