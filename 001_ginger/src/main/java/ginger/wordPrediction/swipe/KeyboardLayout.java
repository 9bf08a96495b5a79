package ginger.wordPrediction.swipe;

import ginger.keyboard.KeyboardKey;

import scala.b_2;
import scala.bt;
import scala.bw;
import scala.cc;
import scala.collection.SeqLike;
import scala.collection.c.bg;
import scala.collection.c.bz;
import scala.collection.c.ey;
import scala.collection.c.ez;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.ew;
import scala.collection.hd;
import scala.collection.ig;
import scala.dm;
import scala.e.ae;
import scala.e.g;
import scala.e.u;

/**
 * Maps each layout letter to its key. Each input line must hold four comma-separated fields:
 * letter, row, then two further numeric fields.
 */
public class KeyboardLayout implements IKeyboardLayout {
	
    public KeyboardLayout(ek lines) {
        this.charToKey = ((ig)((hd) lines.map(new g() {
		    @Override public final Object apply(Object v1) {
		        return this.apply((String) v1);
		    }
		    public final String[] apply(String text) {
		        // split drops trailing empty strings, so a line with blank last fields yields
		        // fewer than four parts and is rejected below.
		        return text.split(",");
		    }
        },el.a.c())).map(new g() {
		    @Override public final Object apply(Object v1) {
		        return this.apply((String[]) v1);
		    }
		    public final dm/*Tuple2<Character, KeyboardKey >*/ apply(String[] line) {
		        bw elements = b_2.a.a(line);
		        String letter;
		        String row;
		        String ascii;
		        String staysDown;
		        unmatched: {
		            if (!elements.a()) {
		                if (elements.c() == null) {
		                    break unmatched;
		                }
		                SeqLike fields = (SeqLike) elements.c();
		                // A result of 0 means exactly four fields; a line with more or fewer
		                // fields falls through to the MatchError.
		                int lengthComparison = fields.a(4);
		                boolean fourFields;

		                if (lengthComparison == 0){ fourFields = true; } else { fourFields = false; }
		                if (fourFields) {
		                    String value = (String) fields.f(0);
		                    letter = value;
		                    value = (String) fields.f(1);
		                    row = value;
		                    value = (String) fields.f(2);
		                    ascii = value;
		                    value = (String) fields.f(3);
		                    staysDown = value;
		                    // Only the first character of the letter field is used; row is parsed
		                    // as an int and the last two fields by another numeric parser, so
		                    // non-numeric text throws.
		                    return new dm/*Tuple2*/(/*boxToCharacter*/u.a(ez.a.a(cc.a.a(letter), 0)), new KeyboardKey(ez.a.a(cc.a.a(letter), 0), (new ey(cc.a.a(row))).n(), (new ey(cc.a.a(ascii))).p(), (new ey(cc.a.a(staysDown))).p()));
		                }
		            }
		        }

		        // Any malformed line aborts the whole layout construction.
		        throw new bt/*MatchError*/(line);
		    }
		    
        },el.a.c())).toMap(cc.a.f());
        this.rows = (String[][]) ((ig)lines.j_().map(new g() {
		    @Override public final Object apply(Object v1) {
		        return this.apply((String) v1);
		    }
		    public final String[] apply(String text) {
		        return text.split(",");
		    }
        },ew.a.a())).toArray(scala.d.g.a.a(ae.a.a(String.class))); // not used currently
        // The key set is taken from the map's values, so if the same letter appears on two lines,
        // only the later line's key survives.
        this.allKeys = this.charToKey().f().toSet();
    }

    private bg/*Map<Character, KeyboardKey >*/ charToKey() {
        return this.charToKey;
    }

    public bz allKeys() {
        return this.allKeys;
    }

    /**
     * Returns an empty Option for a letter the layout does not contain.
     */
    public bw/*Option<KeyboardKey >*/ getKeyboardKey(char letter) {
        return this.charToKey().d(u.a(letter));
    }

    private final bg /*Map<Character, KeyboardKey >*/charToKey;
    private final String[][] rows;
    private final bz allKeys;

}
