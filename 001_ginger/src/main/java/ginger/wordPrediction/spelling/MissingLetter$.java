package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.l;
import scala.e.u;

/**
 * Singleton companion holding the factory; MODULE$ is set once when the class is loaded.
 */
public final class MissingLetter$ extends l implements df {
    public static MissingLetter$ MODULE$;

    static {
        new MissingLetter$();
    }

    private MissingLetter$() {
        MODULE$ = this;
    }

    public MissingLetter apply(char letter, double similarity) {
        return new MissingLetter(letter, similarity);
    }

    @Override
    public Object apply(Object letter, Object similarity) {
        // Unboxes the generic arguments to char and double before building the letter.
        return apply(u.b(letter), u.h(similarity));
    }

    @Override
    public final String toString() { return "MissingLetter"; }
}
