package ginger.wordPrediction;

import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import scala.aj;
import scala.c.aa;
import scala.c.at;
import scala.c.av;

/**
 * Orders suggestions by frequency only; two words with equal frequency compare as equal.
 */
public class WordWithFrequencyOrdering implements aa {

    private final TopCompletionsGenerator outer;

    public WordWithFrequencyOrdering(TopCompletionsGenerator outer) {
        // A null outer generator is rejected immediately by throwing.
        if (outer == null) {
            throw null;
        }
        else {
            this.outer = outer;
            av.a(this);
            at.b(this);
        }
    }

    public int compare(WordWithFrequency x, WordWithFrequency y) {
        // Compares frequencies directly rather than subtracting, so extreme values cannot
        // overflow, e.g. 5 vs 3 gives 1.
        return x.frequency() != y.frequency() ? (x.frequency() > y.frequency() ? 1 : -1) : 0;
    }

    @Override
    public int compare(Object x, Object y) {
        return compare((WordWithFrequency) x, (WordWithFrequency) y);
    }

    @Override
    public boolean gt(Object x, Object y) {
        return at.d(this, x, y);
    }

    @Override
    public boolean gteq(Object x, Object y) {
        return at.b(this, x, y);
    }

    @Override
    public boolean lt(Object x, Object y) {
        return at.c(this, x, y);
    }

    @Override
    public boolean lteq(Object x, Object y) {
        return at.a(this, x, y);
    }

    @Override
    public Object max(Object x, Object y) {
        return at.e(this, x, y);
    }

    @Override
    public aa on(aj f) {
        return at.a(this, f);
    }

    @Override
    public aa reverse() {
        return at.a(this);
    }
}
