/*
 * Builds a QuickFixes table from a text file read line by line through TextLoader, passing along
 * whether the loader reports itself available.
 */
package ginger.wordPrediction.spelling;

import ginger.text.TextLoader;

import scala.collection.Seq;

public final class QuickFixes$ {
    public static QuickFixes$ MODULE$;

    static {
        new QuickFixes$();
    }

    private QuickFixes$() {
        MODULE$ = this;
    }

    public QuickFixes fromFile(String filePath) {
        Seq lines = TextLoader.INSTANCE.readLines(filePath, TextLoader.INSTANCE.isAvailable());
        return new QuickFixes(lines);
    }
}
