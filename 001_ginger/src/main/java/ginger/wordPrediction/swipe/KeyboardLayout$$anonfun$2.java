package ginger.wordPrediction.swipe;

import ginger.keyboard.KeyboardKey;

import scala.b_2;
import scala.bt;
import scala.bw;
import scala.cc;
import scala.collection.SeqLike;
import scala.collection.c.ey;
import scala.collection.c.ez;
import scala.dd;
import scala.dk;
import scala.e.g;
import scala.e.u;

/**
 * Turns one parsed layout row into a pair of its key character and the key.
 */
public final class KeyboardLayout$$anonfun$2 extends g implements dd {
  public KeyboardLayout$$anonfun$2(final KeyboardLayout $outer) {
  }

  @Override
  public final Object apply(final Object v1) {
    return apply((String[]) v1);
  }

  /**
   * Turns a row of exactly four fields into a pair of its first character and the keyboard key built from the row.
   */
  public final dk apply(final String[] row) {
    final bw fields = b_2.a.a(row);
    // A row with other than exactly four fields fails with a match error that carries the row.
    if (fields.a() || fields.c() == null || ((SeqLike) fields.c()).a(4) != 0) {
      throw new bt(row);
    }

    final String key = (String) ((SeqLike) fields.c()).f(0);
    final String letters = (String) ((SeqLike) fields.c()).f(1);
    final String x = (String) ((SeqLike) fields.c()).f(2);
    final String y = (String) ((SeqLike) fields.c()).f(3);

    // Only the first character of the key field is used; x and y are parsed as numbers, so
    // non-numeric text fails here.
    return new dk(u.a(ez.a.a(cc.a.a(key), 0)),
      new KeyboardKey(
        ez.a.a(cc.a.a(key), 0),
        (new ey(cc.a.a(letters))).n(),
        (new ey(cc.a.a(x))).p(),
        (new ey(cc.a.a(y))).p()));
  }
}
