/*
 * Deferred body of AddLetterVariationCreator.getVariations, run inside PerfTimer.timed.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.Iterable;
import scala.collection.SeqView;
import scala.Serializable;
import scala.runtime.AbstractFunction0;
import scala.runtime.RichInt$;

public final class LetterVariationsSupplier extends AbstractFunction0 implements Serializable {
    private final AddLetterVariationCreator outer;
    public final Token prefix;

    public AddLetterVariationCreator getOuter() {
        return this.outer;
    }

    @Override
    public final Iterable apply() {
        // Indices run from 0 to the text length minus 2, one for each gap between neighbouring
        // chars, so "cat" tries gaps 0 and 1 and never the ends. A text of length 0 or 1 gives an
        // empty range and no variations, and the view keeps the flatMap lazy.
        return (Iterable) RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), this.prefix.text().length() - 1).view().flatMap(new CharIndexVariations(this), SeqView.a.a());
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
