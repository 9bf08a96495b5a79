/*
 * Builds EmojiDbEntry values from comma-separated text. fromFile reads each line through
 * TextLoader and maps it through fromCsvLine, which turns a line into an entry.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.text.TextLoader;

import scala.Predef$;
import scala.Serializable;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.immutable.StringOps;
import scala.runtime.AbstractFunction1;

public final class EmojiDbEntry$ implements Serializable {
    public static EmojiDbEntry$ MODULE$ = null;

    static {
        new EmojiDbEntry$();
    }

    private EmojiDbEntry$() {
        MODULE$ = this;
    }

    public EmojiDbEntry fromCsvLine(String line) {
        // A line needs at least four comma fields, and a non-numeric third field throws
        // NumberFormatException. For example, "e,happy smile,12,cp" gives emoji "e", keywords
        // [happy, smile], frequency 12 and code point "cp"; fields after the fourth are ignored.
        String[] parts = line.split(",");
        return new EmojiDbEntry(parts[0],
                Predef$.MODULE$.refArrayOps((Object[]) parts[1].split(" ")).toIndexedSeq(),
                new StringOps(Predef$.MODULE$.augmentString(parts[2])).toInt(),
                parts[3]);
    }

    public Seq fromFile(String fileName) {
        return (Seq) TextLoader.INSTANCE.readLines(fileName, TextLoader.INSTANCE.isAvailable()).map(
                new scala.runtime.AbstractFunction1() {
                    @Override
                    public final Object apply(Object line) {
                        return apply((String) line);
                    }

                    public final EmojiDbEntry apply(String line) {
                        return EmojiDbEntry$.MODULE$.fromCsvLine(line);
                    }
                }, Seq$.MODULE$.canBuildFrom());
    }
}
