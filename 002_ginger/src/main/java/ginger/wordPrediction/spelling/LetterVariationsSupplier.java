package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.cc;
import scala.collection.ba;
import scala.collection.ev;
import scala.dd;
import scala.e.a_2;
import scala.e.ad;

/**
 * Collects the variations for every character index of the prefix, inside the timer.
 */
public final class LetterVariationsSupplier extends a_2 implements dd {
    private final AddLetterVariationCreator outer;
    public final Token prefix;

    public AddLetterVariationCreator getOuter() {
        return this.outer;
    }

    @Override
    public final ba apply() {
        // Runs over indices 0 to length - 1; an empty prefix gives an empty range and so no
        // variations.
        return (ba) ad.a.c(cc.a.a(0), this.prefix.text().length() - 1).j_().flatMap(new CharIndexVariations(this), ev.a.a());
    }

    public LetterVariationsSupplier(AddLetterVariationCreator outer, Token prefix) {
        if (outer == null) {
            throw null;
        } else {
            this.outer = outer;
            this.prefix = prefix;
        }
    }
}
