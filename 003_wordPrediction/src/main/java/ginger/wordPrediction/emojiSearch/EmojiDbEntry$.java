package ginger.wordPrediction.emojiSearch;

import ginger.b.i;

import scala.cc;
import scala.collection.c.ag;
import scala.collection.c.ey;
import scala.collection.ek;
import scala.collection.el;
import scala.df;
import scala.e.g;

public final class EmojiDbEntry$ implements df {
    public static EmojiDbEntry$ MODULE$;

    static {
        new EmojiDbEntry$();
    }

    private EmojiDbEntry$() {
        MODULE$ = this;
    }



    /**
     * Expects at least four comma-separated fields: emoji, space-separated keywords, an integer
     * frequency and a code point. Fewer fields throw an index error, and a non-numeric frequency
     * fails to parse.
     */
    public EmojiDbEntry fromCsvLine(String csvRepresentation) {
        String[] parts = csvRepresentation.split(",");
        String emoji = parts[0];
        // Splitting on a single space means repeated spaces produce empty keywords.
        ag keywords = cc.a.b((Object[]) parts[1].split(" ")).toIndexedSeq();
        int frequency = (new ey(cc.a.a(parts[2]))).n();
        String codePoint = parts[3];
        return new EmojiDbEntry(emoji, keywords, frequency, codePoint);
    }

    /**
     * Parses every line of the file as one entry, so a single malformed line fails the whole load.
     */
    public ek fromFile(String dataFile) {
        ek emojis = (ek) i.a.a(dataFile, i.a.a()).map(new g() {
            public final EmojiDbEntry apply(String csvRepresentation) {
                return EmojiDbEntry$.MODULE$.fromCsvLine(csvRepresentation);
            }

            @Override
            public final Object apply(Object v1) {
                return apply((String) v1);
            }
        }, el.a.c());

        return emojis;
    }




}
