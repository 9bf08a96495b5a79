/*
 * Parses a keyboard description, one comma-separated line per key, into KeyboardKey objects and
 * answers lookups by character. The constructor splits each line and builds a character-to-key
 * map, then derives the set of all keys from that map's values. allKeys and getKeyboardKey
 * therefore reflect the same parsed data, which does not change after construction.
 */
package ginger.wordPrediction.swipe;

import ginger.a.KeyboardKey;

import scala.Array$;
import scala.MatchError;
import scala.Option;
import scala.Predef$;
import scala.collection.SeqLike;
import scala.collection.immutable.Map;
import scala.collection.immutable.Set;
import scala.collection.immutable.StringOps;
import scala.collection.immutable.StringOps$;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.SeqView$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.reflect.ClassTag$;
import scala.Tuple2;
import scala.runtime.ScalaRunTime$;
import scala.runtime.BoxesRunTime;

public class KeyboardLayout implements IKeyboardLayout {
    private final Map charToKey;
    private final Set allKeys;
    private final String[][] rows;

    public KeyboardLayout(Seq lines) {
        // If two lines start with the same character, toMap keeps the key from the later line.
        charToKey = ((TraversableOnce) ((TraversableLike) lines.map(new scala.runtime.AbstractFunction1() {
            @Override
            public Object apply(Object v1) {
                return apply((String) v1);
            }

            public String[] apply(String l) {
                return l.split(",");
            }
        }, Seq$.MODULE$.canBuildFrom())).map(new scala.runtime.AbstractFunction1() {
            @Override
            public Object apply(Object v1) {
                return apply((String[]) v1);
            }

            // Each line must split into exactly four fields: letters, row, column and span; any
            // other count throws MatchError. Only the first character of the first field is used.
            // Row is parsed as an Int and column and span as Doubles, so "a,1,0.5,1" becomes key
            // 'a' at row 1, column 0.5, span 1.0. String.split drops trailing empty fields, so
            // "a,1,0.5," has too few fields. Non-numeric values throw NumberFormatException.
            public Tuple2 apply(String[] fields) {
                Option extracted = Array$.MODULE$.unapplySeq(fields);
                if (extracted.isEmpty() || extracted.get() == null || ((SeqLike) extracted.get()).lengthCompare(4) != 0)
                    throw new MatchError(fields);
                else {
                    String letters = (String) ((SeqLike) extracted.get()).apply(0);
                    String rowValue = (String) ((SeqLike) extracted.get()).apply(1);
                    String columnValue = (String) ((SeqLike) extracted.get()).apply(2);
                    String spanValue = (String) ((SeqLike) extracted.get()).apply(3);
                    return new Tuple2(BoxesRunTime.boxToCharacter(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(letters), 0)), new KeyboardKey(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(letters), 0), new StringOps(Predef$.MODULE$.augmentString(rowValue)).toInt(), new StringOps(Predef$.MODULE$.augmentString(columnValue)).toDouble(), new StringOps(Predef$.MODULE$.augmentString(spanValue)).toDouble()));
                }
            }
        }, Seq$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms());
        rows = (String[][]) ((TraversableOnce) lines.view().map(new scala.runtime.AbstractFunction1() {
            @Override
            public Object apply(Object v1) {
                return apply((String) v1);
            }

            public String[] apply(String l) {
                return l.split(",");
            }
        }, SeqView$.MODULE$.canBuildFrom())).toArray(ClassTag$.MODULE$.apply(ScalaRunTime$.MODULE$.arrayClass(String.class)));
        // Taken from the map's values, so a key overridden by a later line with the same character
        // is not included.
        allKeys = charToKey().values().toSet();
    }

    private Map charToKey() {
        return charToKey;
    }

    @Override
    public Set allKeys() {
        return allKeys;
    }

    @Override
    public Option getKeyboardKey(char ch) {
        // Empty Option when no line started with ch.
        return charToKey().get(BoxesRunTime.boxToCharacter(ch));
    }
}
