/*
 * Supplies the fallback for getRelated: when letterToRelated has no entry for a character,
 * getOrElse calls this and returns the shared emptyResult set.
 */
package ginger.wordPrediction.spelling;

import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class RelatedLetters$$anonfun$getRelated$1 extends AbstractFunction0 implements Serializable {
    private final RelatedLetters outer;

    public RelatedLetters$$anonfun$getRelated$1(RelatedLetters outer) {
        this.outer = outer;
    }

    public final Set apply() {
        return this.outer.emptyResult();
    }
}
