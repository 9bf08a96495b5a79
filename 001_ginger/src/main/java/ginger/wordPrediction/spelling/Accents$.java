/*
 * Holds the single Accents$ instance, which its constructor stores in MODULE$ during class
 * initialisation, and builds an Accents table from the lines of a file read through TextLoader.
 */
package ginger.wordPrediction.spelling;

import ginger.text.TextLoader;

import scala.collection.Seq;

public final class Accents$ {

    public static Accents$ MODULE$ = null;

    static {
        new Accents$();
    }

    private Accents$() {
        MODULE$ = this;
    }

    public IAccents fromFile(String path) {
        Seq charMaps = TextLoader.INSTANCE.readLines(path, TextLoader.INSTANCE.isAvailable());
        return new Accents(charMaps);
    }
}
