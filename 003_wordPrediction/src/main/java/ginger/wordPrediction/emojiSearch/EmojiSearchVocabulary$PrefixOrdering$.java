/*
 * Ordering on strings in which a word that starts with the search term compares as equal to it.
 * This lets a lookup over the keyword words stop on any word that carries the prefix. gt, lt,
 * lteq, on and reverse all forward to outside helpers, so only compare is defined here.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Function1;
import scala.math.Ordering;
import scala.c.aw;
import scala.c.ay;

public class EmojiSearchVocabulary$PrefixOrdering$ implements Ordering {

    public EmojiSearchVocabulary$PrefixOrdering$(EmojiSearchVocabulary outer) {
        ay.a(this);
        aw.b(this);
    }

    @Override
    public int compare(Object x, Object y) {
        // The argument order matters because startsWith is not symmetric: the first argument is
        // the listed word and the second is the term being searched for.
        return compare((String) x, (String) y);
    }

    // a word starting with the search term counts as a match
    public int compare(String midVal, String searchTerm) {
        if (midVal.startsWith(searchTerm)) {
            return 0;
        } else {
            // Otherwise plain lexicographic order. compare("cab","cat") is negative and
            // compare("dog","cat") is positive. compare("cat","cats") is also negative, because
            // "cat" does not start with "cats".
            return midVal.compareTo(searchTerm);
        }
    }

    @Override
    public boolean gt(Object x, Object y) {
        return aw.c(this, x, y);
    }

    @Override
    public boolean lt(Object x, Object y) {
        return aw.b(this, x, y);
    }

    @Override
    public boolean lteq(Object x, Object y) {
        return aw.a(this, x, y);
    }

    @Override
    public Ordering on(Function1 f) {
        return aw.a(this, f);
    }

    @Override
    public Ordering reverse() {
        return aw.a(this);
    }
}
