/*
 * Builds the set of accent variants of a word, starting from a set that holds only the word
 * itself. For each character position from 0 up to the word's length, it widens that set with the
 * variants at that position. The set lives in an ObjectRef shared with IndexVariantsUpdater, which
 * replaces its contents on each step.
 */
package ginger.wordPrediction.spelling;

import scala.Predef$;
import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction0;
import scala.runtime.ObjectRef;
import scala.runtime.RichInt$;

public final class AccentVariantsComputation extends AbstractFunction0 implements Serializable {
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
    public final Set apply() {
        // For an empty string the index range is empty, so the result is just the set containing
        // the empty string.
        ObjectRef allVariants = ObjectRef.create((Set) Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapRefArray(new String[]{this.str$1})));
        RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), this.str$1.length()).foreach$mVc$sp(new IndexVariantsUpdater(this, allVariants));
        return (Set) allVariants.elem;
    }

    public WordAccenter getOuter() {
        return $outer;
    }
}
