/*
 * Single shared instance that loads a layout file's lines through TextLoader and parses them into
 * a KeyboardLayout; parsing errors from KeyboardLayout reach the caller.
 */
package ginger.wordPrediction.swipe;

import ginger.text.TextLoader;

import scala.collection.Seq;

public final class KeyboardLayoutFactory {
	
    public static KeyboardLayoutFactory INSTANCE;

    static {new KeyboardLayoutFactory();}

    private KeyboardLayoutFactory() {
        INSTANCE = this;
    }

    public IKeyboardLayout fromFile(String path) {
        Seq lines = TextLoader.INSTANCE.readLines(path, TextLoader.INSTANCE.isAvailable());
        return new KeyboardLayout(lines);
    }

}
