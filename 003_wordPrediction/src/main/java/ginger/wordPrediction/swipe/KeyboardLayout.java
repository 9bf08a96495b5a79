package ginger.wordPrediction.swipe;

import ginger.a.KeyboardKey;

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
import scala.d.g;
import scala.dm;
import scala.e.ae;
import scala.e.u;

/**
 * Builds the key table from comma-separated lines giving letters, row, column and span.
 */
public class KeyboardLayout implements IKeyboardLayout {
    private final bg charToKey;
    private final bz allKeys;
    private final String[][] rows;

    public KeyboardLayout(ek lines) {
        // A line with other than exactly four fields throws a match error carrying the fields.
        charToKey = ((ig) ((hd) lines.map(new scala.e.g() {
            @Override
            public Object apply(Object v1) {
                return apply((String) v1);
            }

            public String[] apply(String l) {
                return l.split(",");
            }
        }, el.a.c())).map(new scala.e.g() {
            @Override
            public Object apply(Object v1) {
                return apply((String[]) v1);
            }

            public dm apply(String[] fields) {
                bw extracted = b_2.a.a(fields);
                if (extracted.a() || extracted.c() == null || ((SeqLike) extracted.c()).a(4) != 0)
                    throw new bt(fields);
                else {
                    String letters = (String) ((SeqLike) extracted.c()).f(0);
                    String rowValue = (String) ((SeqLike) extracted.c()).f(1);
                    String columnValue = (String) ((SeqLike) extracted.c()).f(2);
                    String spanValue = (String) ((SeqLike) extracted.c()).f(3);
                    // Only the first character of the letters field becomes the map key, so any
                    // extra characters are ignored. Row is parsed with n() and column and span
                    // with p(); text that is not a number makes parsing fail.
                    return new dm(u.a(ez.a.a(cc.a.a(letters), 0)), new KeyboardKey(ez.a.a(cc.a.a(letters), 0), new ey(cc.a.a(rowValue)).n(), new ey(cc.a.a(columnValue)).p(), new ey(cc.a.a(spanValue)).p()));
                }
            }
        }, el.a.c())).toMap(cc.a.f());
        // Keeps each line of the input as raw split fields, apart from the key map.
        rows = (String[][]) ((ig) lines.j_().map(new scala.e.g() {
            @Override
            public Object apply(Object v1) {
                return apply((String) v1);
            }

            public String[] apply(String l) {
                return l.split(",");
            }
        }, ew.a.a())).toArray(g.a.a(ae.a.a(String.class)));
        // The set of all keys comes from the map values, so a key that lost its map entry to a
        // later key with the same letter is left out.
        allKeys = charToKey().f().toSet();
    }

    private bg charToKey() {
        return charToKey;
    }

    @Override
    public bz allKeys() {
        return allKeys;
    }

    /**
     * Returns an empty option for a letter with no key.
     */
    @Override
    public bw getKeyboardKey(char ch) {
        return charToKey().d(u.a(ch));
    }
}
