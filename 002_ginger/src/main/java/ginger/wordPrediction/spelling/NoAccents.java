/*
 * IAccents implementation in which every character has an empty accent set, removeAccents returns
 * its input unchanged and isEmpty always reports true.
 */
package ginger.wordPrediction.spelling;

import scala.Predef$;
import scala.collection.immutable.Nil$;
import scala.collection.c.ci;

public class NoAccents implements IAccents {
    @Override
    public ci getAccents(char c) {
        return (ci) Predef$.MODULE$.Set().apply(Nil$.MODULE$);
    }

    @Override
    public String removeAccents(String str) {
        return str;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
