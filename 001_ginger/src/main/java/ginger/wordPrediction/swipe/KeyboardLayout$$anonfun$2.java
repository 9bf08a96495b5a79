/*
 * Maps one layout row, an array of strings, to a pair. The pair is keyed by the first character of
 * the row's first field, and its value is a KeyboardKey built from that character, an integer and
 * two doubles.
 */
package ginger.wordPrediction.swipe;

import ginger.keyboard.KeyboardKey;

import scala.Array$;
import scala.MatchError;
import scala.Option;
import scala.Predef$;
import scala.collection.SeqLike;
import scala.collection.immutable.StringOps;
import scala.collection.immutable.StringOps$;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class KeyboardLayout$$anonfun$2 extends AbstractFunction1 implements Serializable {
  /**
   * The enclosing layout is not stored, so the result depends only on the row passed in.
   */
  public KeyboardLayout$$anonfun$2(final KeyboardLayout $outer) {
  }

  @Override
  public final Object apply(final Object v1) {
    return apply((String[]) v1);
  }

  /**
   * Turns a row of exactly four fields into a pair of its first character and the keyboard key built from the row.
   */
  public final Tuple2 apply(final String[] row) {
    // A row that does not match, or whose field count is not exactly four, raises MatchError
    // carrying the row.
    final Option fields = Array$.MODULE$.unapplySeq(row);
    if (fields.isEmpty() || fields.get() == null || ((SeqLike) fields.get()).lengthCompare(4) != 0) {
      throw new MatchError(row);
    }

    final String key = (String) ((SeqLike) fields.get()).apply(0);
    final String letters = (String) ((SeqLike) fields.get()).apply(1);
    final String x = (String) ((SeqLike) fields.get()).apply(2);
    final String y = (String) ((SeqLike) fields.get()).apply(3);

    return new Tuple2(BoxesRunTime.boxToCharacter(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(key), 0)),
      new KeyboardKey(
        StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(key), 0),
        (new StringOps(Predef$.MODULE$.augmentString(letters))).toInt(),
        (new StringOps(Predef$.MODULE$.augmentString(x))).toDouble(),
        (new StringOps(Predef$.MODULE$.augmentString(y))).toDouble()));
  }
}
