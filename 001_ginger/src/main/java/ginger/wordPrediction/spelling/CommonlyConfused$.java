/*
 * Loads the commonly-confused word table: fromFile reads the file's lines through TextLoader and
 * passes them unparsed to the CommonlyConfused constructor.
 */
package ginger.wordPrediction.spelling;

import ginger.text.TextLoader;

import scala.collection.Seq;

@SuppressWarnings("ALL")
public final class CommonlyConfused$ {

    public static CommonlyConfused$ MODULE$;

    static {
        new CommonlyConfused$();
    }

    private CommonlyConfused$() {
        MODULE$ = this;
    }

    public CommonlyConfused fromFile(String file) {
        Seq files = TextLoader.INSTANCE.readLines(file, TextLoader.INSTANCE.isAvailable());
        return new CommonlyConfused(files);
    }
}
