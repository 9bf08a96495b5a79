package ginger.wordPrediction.spelling;

import scala.cc;
import scala.collection.c.bz;
import scala.dd;
import scala.e.a_2;
import scala.e.aa;
import scala.e.ad;

public final class AccentVariantsComputation extends a_2 implements dd {
    private final /* synthetic */ WordAccenter $outer;
    private final String str$1;

    public AccentVariantsComputation(WordAccenter $outer, String str) {
        super();
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
        this.str$1 = str;
    }

    @Override
    public final bz apply() {
        // Starts from the unchanged word so it is always among the results.
        aa allVariants = aa.a((bz) cc.a.c().a(cc.a.a(new String[]{this.str$1})));
        // Visits indices 0 to length-1 in order; an empty string yields just itself.
        ad.a.c(cc.a.a(0), this.str$1.length()).b(new IndexVariantsUpdater(this, allVariants));
        return (bz) allVariants.a;
    }

    public WordAccenter getOuter() {
        return $outer;
    }
}
