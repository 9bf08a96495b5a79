/*
 * Builds one pair for the charToKeyboardNeighborsPlusCharNoDiagonals table. It works like
 * RelatedLetters$$anonfun$1, but first drops neighbors whose proximityScore is below 0.9.
 */
package ginger.wordPrediction.spelling;

import scala.collection.immutable.Set$;
import scala.collection.SetLike;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class RelatedLetters$$anonfun$2 extends AbstractFunction1 implements Serializable {
    private final RelatedLetters outer;

    public RelatedLetters$$anonfun$2(RelatedLetters outer) {
        this.outer = outer;
    }

    public final Object apply(Object v1) {
        return this.apply(BoxesRunTime.unboxToChar(v1));
    }

    // Maps a letter to its close (non-diagonal) keyboard neighbors plus the letter itself.
    public final Tuple2 apply(char c) {
        // Steps in order: take the keyboard-neighbor relations of c, keep those with score >= 0.9,
        // map them to to() chars, then add c. For example, neighbors s (0.95) and w (0.7) of 'a'
        // give ('a', {s, a}). Because c is added last, the set holds c even when no neighbor
        // survives the filter.
        return new Tuple2(BoxesRunTime.boxToCharacter(c), ((SetLike)((SetLike)this.outer.ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors(c).filter(new RelatedLetters$$anonfun$2$$anonfun$apply$2(this))).map(new RelatedLetters$$anonfun$2$$anonfun$apply$3(this), Set$.MODULE$.canBuildFrom())).$plus(BoxesRunTime.boxToCharacter(c)));
    }
}
