/*
 * Parses keyboard layout text, one key per line, into a map from letter to KeyboardKey and a set
 * of all keys. Each line is split on commas and must hold exactly four fields. The first character
 * of the first field becomes the map key, and the other fields are parsed as an int and two
 * doubles for the KeyboardKey. Lookups by letter and the key set are read-only after construction.
 */
package ginger.wordPrediction.swipe;

import ginger.keyboard.KeyboardKey;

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
import scala.Tuple2;
import scala.runtime.ScalaRunTime$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class KeyboardLayout implements IKeyboardLayout {
	
    public KeyboardLayout(Seq lines) {
        // A later line with the same first letter replaces an earlier one in toMap, so each letter
        // maps to exactly one key.
        this.charToKey = ((TraversableOnce)((TraversableLike) lines.map(new AbstractFunction1() {
		    @Override public final Object apply(Object v1) {
		        return this.apply((String) v1);
		    }
		    public final String[] apply(String text) {
		        return text.split(",");
		    }
        },Seq$.MODULE$.canBuildFrom())).map(new AbstractFunction1() {
		    @Override public final Object apply(Object v1) {
		        return this.apply((String[]) v1);
		    }
		    // Example: the line q,0,0.5,1.0 gives ('q', KeyboardKey('q', 0, 0.5, 1.0)). Any other
		    // field count, including a line whose trailing empty fields String.split dropped,
		    // throws MatchError holding the array. A non-numeric number field throws
		    // NumberFormatException, and an empty first field makes the character lookup throw.
		    public final Tuple2/*Tuple2<Character, KeyboardKey >*/ apply(String[] line) {
		        Option elements = Array$.MODULE$.unapplySeq(line);
		        String letter;
		        String row;
		        String ascii;
		        String staysDown;
		        unmatched: {
		            if (!elements.isEmpty()) {
		                if (elements.get() == null) {
		                    break unmatched;
		                }
		                SeqLike fields = (SeqLike) elements.get();
		                int lengthComparison = fields.lengthCompare(4);
		                boolean fourFields;

		                if (lengthComparison == 0){ fourFields = true; } else { fourFields = false; }
		                if (fourFields) {
		                    String value = (String) fields.apply(0);
		                    letter = value;
		                    value = (String) fields.apply(1);
		                    row = value;
		                    value = (String) fields.apply(2);
		                    ascii = value;
		                    value = (String) fields.apply(3);
		                    staysDown = value;
		                    return new Tuple2/*Tuple2*/(/*boxToCharacter*/BoxesRunTime.boxToCharacter(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(letter), 0)), new KeyboardKey(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(letter), 0), (new StringOps(Predef$.MODULE$.augmentString(row))).toInt(), (new StringOps(Predef$.MODULE$.augmentString(ascii))).toDouble(), (new StringOps(Predef$.MODULE$.augmentString(staysDown))).toDouble()));
		                }
		            }
		        }

		        throw new MatchError/*MatchError*/(line);
		    }
		    
        },Seq$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms());
        this.rows = (String[][]) ((TraversableOnce)lines.view().map(new AbstractFunction1() {
		    @Override public final Object apply(Object v1) {
		        return this.apply((String) v1);
		    }
		    public final String[] apply(String text) {
		        return text.split(",");
		    }
        },SeqView$.MODULE$.canBuildFrom())).toArray(scala.reflect.ClassTag$.MODULE$.apply(ScalaRunTime$.MODULE$.arrayClass(String.class))); // not used currently
        // Built from the map values after charToKey is assigned, so it holds one key per distinct
        // letter.
        this.allKeys = this.charToKey().values().toSet();
    }

    private Map/*Map<Character, KeyboardKey >*/ charToKey() {
        return this.charToKey;
    }

    public Set allKeys() {
        return this.allKeys;
    }

    /**
     * Returns None for a letter that no line defined.
     */
    public Option/*Option<KeyboardKey >*/ getKeyboardKey(char letter) {
        return this.charToKey().get(BoxesRunTime.boxToCharacter(letter));
    }

    private final Map /*Map<Character, KeyboardKey >*/charToKey;
    private final String[][] rows;
    private final Set allKeys;

}
