/*
 * Performs one position step of the accent-variant computation: for a given index, it expands
 * every variant gathered so far with its variants at that index. It then merges those into the
 * shared set. AccentVariantsComputation owns the ObjectRef and runs this updater over indexes in
 * ascending order.
 */
package ginger.wordPrediction.spelling;

import scala.collection.GenTraversableOnce;
import scala.collection.immutable.Set;
import scala.collection.immutable.Set$;
import scala.Serializable;
import scala.runtime.ObjectRef;
import scala.runtime.AbstractFunction1$mcVI$sp;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class IndexVariantsUpdater extends AbstractFunction1$mcVI$sp implements Serializable {
    private final /* synthetic */ AccentVariantsComputation $outer;
    private final ObjectRef allVariants$1;

    public IndexVariantsUpdater(AccentVariantsComputation $outer, ObjectRef allVariants) {
        super();
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
        this.allVariants$1 = allVariants;
    }

    @Override
    public final Object apply(Object v1) {
        // Boxed entry point for generic callers: unboxes the index, runs the step and returns
        // Unit.
        apply(BoxesRunTime.unboxToInt(v1));
        return BoxedUnit.UNIT;
    }

    public final void apply(int index) {
        apply$mcVI$sp(index);
    }

    @Override
    public void apply$mcVI$sp(int index) {
        // flatMap reads the set as it was before this step, and ++ keeps the earlier variants, so
        // the set only grows and duplicates collapse; for example {w} with index-0 variants {a, b}
        // becomes {w, a, b}.
        this.allVariants$1.elem = (Set) ((Set) this.allVariants$1.elem).$plus$plus((GenTraversableOnce) ((Set) this.allVariants$1.elem).flatMap(new AccentVariantsAtIndex(this, index), Set$.MODULE$.canBuildFrom()));
    }

    public AccentVariantsComputation getOuter() {
        return $outer;
    }
}
