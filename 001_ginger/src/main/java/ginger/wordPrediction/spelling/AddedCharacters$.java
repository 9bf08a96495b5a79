/*
 * Loads the added-characters table: fromFile reads the file's lines through TextLoader and hands
 * them unparsed to the AddedCharacters constructor, which does all the parsing.
 */
package ginger.wordPrediction.spelling;

import ginger.text.TextLoader;

import scala.collection.Seq;

public final class AddedCharacters$ {
    public static AddedCharacters$ MODULE$;

    static {
        new AddedCharacters$();
    }

    private AddedCharacters$() { MODULE$ = this; }

    public IAddedCharacters fromFile(String file) {
        Seq lines = TextLoader.INSTANCE.readLines(file, TextLoader.INSTANCE.isAvailable());
        return new AddedCharacters(lines);
    }
}
