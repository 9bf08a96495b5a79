package ginger.wordPrediction.spelling;

import scala.collection.ao;
import scala.collection.c.bz;
import scala.collection.c.ca;
import scala.dd;
import scala.e.aa;
import scala.e.i;
import scala.e.t;
import scala.e.u;

/**
 * Runs once per character index and grows the shared variant collection in place.
 */
public final class IndexVariantsUpdater extends i implements dd {
    private final /* synthetic */ AccentVariantsComputation $outer;
    private final aa allVariants$1;

    public IndexVariantsUpdater(AccentVariantsComputation $outer, aa allVariants) {
        super();
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
        this.allVariants$1 = allVariants;
    }

    @Override
    public final Object apply(Object v1) {
        apply(u.e(v1));
        return t.a;
    }

    public final void apply(int index) {
        apply$mcVI$sp(index);
    }

    @Override
    public void apply$mcVI$sp(int index) {
        // Appends the accented forms at this index to every variant collected so far, so later
        // indices combine with earlier ones; a word with two accentable letters of two accents
        // each ends with 1+2+2*... variants, growing multiplicatively.
        this.allVariants$1.a = (bz) ((bz) this.allVariants$1.a).a((ao) ((bz) this.allVariants$1.a).flatMap(new AccentVariantsAtIndex(this, index), ca.a.f()));
    }

    public AccentVariantsComputation getOuter() {
        return $outer;
    }
}
