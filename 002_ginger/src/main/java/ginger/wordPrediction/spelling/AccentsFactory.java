/*
 * Singleton, created when the class loads, that reads an accents file line by line in the reader's
 * default encoding and builds an Accents from it.
 */
package ginger.wordPrediction.spelling;

import ginger.support.FileReader;

public final class AccentsFactory {
    public static AccentsFactory instance;

    public IAccents fromFile(String filePath) {
        return new Accents(FileReader.instance.readLines(filePath, FileReader.instance.defaultEncoding()));
    }

    private AccentsFactory() {
        instance = this;
    }

    static {
        new AccentsFactory();
    }
}
