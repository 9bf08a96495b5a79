/*
 * Parses emoji database entries from comma-separated text. fromCsvLine reads one line into an
 * EmojiDbEntry, and fromFile applies it to each string that i.a.a returns for the given data file.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.b.i;

import scala.Predef$;
import scala.collection.immutable.IndexedSeq;
import scala.collection.immutable.StringOps;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class EmojiDbEntry$ implements Serializable {
    public static EmojiDbEntry$ MODULE$;

    static {
        new EmojiDbEntry$();
    }

    private EmojiDbEntry$() {
        MODULE$ = this;
    }



    /**
     * Expects the emoji, space-separated keywords, an integer frequency and the code point, in
     * that order; "E,happy smile,12,U" gives keywords [happy, smile] and frequency 12. Fewer than
     * four fields throw ArrayIndexOutOfBoundsException, a non-integer frequency throws
     * NumberFormatException, and extra fields are ignored.
     */
    public EmojiDbEntry fromCsvLine(String csvRepresentation) {
        String[] parts = csvRepresentation.split(",");
        String emoji = parts[0];
        IndexedSeq keywords = Predef$.MODULE$.refArrayOps((Object[]) parts[1].split(" ")).toIndexedSeq();
        int frequency = (new StringOps(Predef$.MODULE$.augmentString(parts[2]))).toInt();
        String codePoint = parts[3];
        return new EmojiDbEntry(emoji, keywords, frequency, codePoint);
    }

    public Seq fromFile(String dataFile) {
        Seq emojis = (Seq) i.a.a(dataFile, i.a.a()).map(new AbstractFunction1() {
            public final EmojiDbEntry apply(String csvRepresentation) {
                return EmojiDbEntry$.MODULE$.fromCsvLine(csvRepresentation);
            }

            @Override
            public final Object apply(Object v1) {
                return apply((String) v1);
            }
        }, Seq$.MODULE$.canBuildFrom());

        return emojis;
    }




}
