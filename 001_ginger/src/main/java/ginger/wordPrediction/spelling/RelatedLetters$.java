/*
 * Loads a RelatedLetters table from a text file read line by line through TextLoader and returns
 * it behind the IRelatedLetters interface.
 */
package ginger.wordPrediction.spelling;

import ginger.text.TextLoader;

import scala.collection.Seq;

public final class RelatedLetters$ {
    public static RelatedLetters$ MODULE$;

    static {
        new RelatedLetters$();
    }

    private RelatedLetters$() {
        MODULE$ = this;
    }

    public IRelatedLetters fromFile(String filePath) {
        Seq lines = TextLoader.INSTANCE.readLines(filePath, TextLoader.INSTANCE.isAvailable());
        return new RelatedLetters(lines);
    }
}
