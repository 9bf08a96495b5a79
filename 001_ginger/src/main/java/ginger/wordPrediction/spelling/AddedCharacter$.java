package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.l;
import scala.e.u;

public final class AddedCharacter$ extends l implements df {

    public static AddedCharacter$ MODULE$ = null;

    static {
        new AddedCharacter$();
    }

    private AddedCharacter$() {
        MODULE$ = this;
    }

    /**
     * Factory equal to the constructor.
     */
    public AddedCharacter apply(char char_, double similarity) {
        return new AddedCharacter(char_, similarity);
    }

    @Override
    public Object apply(Object o, Object o1) {
        return apply(u.b(o), u.h(o1));
    }

    @Override
    public final String toString() {
        return "AddedCharacter";
    }
}
