package ginger.wordPrediction.spelling;

import ginger.text.TextLoader;

import scala.collection.ek;
import scala.collection.el;
import scala.e.g;

public final class AutoReplaceExcludedWords$ {
    public static AutoReplaceExcludedWords$ MODULE$;

    static {
        new AutoReplaceExcludedWords$();
    }

    private AutoReplaceExcludedWords$() { MODULE$ = this;}

    /**
     * Entries are lower-cased on load so lookups can be compared against lower-cased words; a line
     * that differs only in case becomes a duplicate.
     */
    public AutoReplaceExcludedWords fromFile(String file) {
        ek lines = (ek) TextLoader.INSTANCE.readLines(file, TextLoader.INSTANCE.isAvailable()).map(new g() {
            @Override
            public final Object apply(Object o) {
                return apply((String) o);
            }

            public String apply(String s) {
                return s.toLowerCase();
            }
        }, el.a.c());
        return new AutoReplaceExcludedWords(lines);
    }
}
