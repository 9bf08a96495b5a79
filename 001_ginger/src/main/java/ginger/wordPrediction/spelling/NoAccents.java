package ginger.wordPrediction.spelling;

import scala.cc;
import scala.collection.c.bs;
import scala.collection.c.bz;

/**
 * IAccents for a language with no accents: every letter maps to an empty set and words pass
 * through unchanged.
 */
public class NoAccents
        implements IAccents {
    public bz getAccents(char letter) {
        return (bz) cc.a.c().a(bs.a);
    }

    public boolean isEmpty() {
        return true;
    }

    public String removeAccents(String word) {
        return word;
    }
}
