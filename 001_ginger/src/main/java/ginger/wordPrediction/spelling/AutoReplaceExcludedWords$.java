/*
 * Builds the auto-replace exclusion list: fromFile reads the file's lines through TextLoader and
 * lower-cases each one before passing them to AutoReplaceExcludedWords.
 */
package ginger.wordPrediction.spelling;

import ginger.text.TextLoader;

import scala.collection.Seq;
import scala.collection.Seq$;
import scala.runtime.AbstractFunction1;

public final class AutoReplaceExcludedWords$ {
    public static AutoReplaceExcludedWords$ MODULE$;

    static {
        new AutoReplaceExcludedWords$();
    }

    private AutoReplaceExcludedWords$() { MODULE$ = this;}

    public AutoReplaceExcludedWords fromFile(String file) {
        Seq lines = (Seq) TextLoader.INSTANCE.readLines(file, TextLoader.INSTANCE.isAvailable()).map(new AbstractFunction1() {
            @Override
            public final Object apply(Object o) {
                return apply((String) o);
            }

            public String apply(String s) {
                // Lower-casing is the only normalization; the lookup in AutoReplaceExcludedWords
                // compares words verbatim, so it matches only lower-case queries.
                return s.toLowerCase();
            }
        }, Seq$.MODULE$.canBuildFrom());
        return new AutoReplaceExcludedWords(lines);
    }
}
