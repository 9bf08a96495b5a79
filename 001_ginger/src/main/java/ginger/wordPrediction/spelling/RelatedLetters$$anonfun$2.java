/*
 * Maps a letter to a pair of the letter and a related set, built by first filtering its keyboard
 * neighbors and then transforming the survivors.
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

    @Override
    public final Object apply(Object v1) {
        return apply(BoxesRunTime.unboxToChar(v1));
    }

    public final Tuple2 apply(char c) {
        // The filter runs before the map, so rejected neighbors never reach the transform; the
        // results form an immutable Set, which drops duplicates.
        SetLike s = (SetLike)((SetLike)outer.ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors(c).filter(new RelatedLetters$$anonfun$2$$anonfun$apply$2 (this)))
                                      .map(new RelatedLetters$$anonfun$2$$anonfun$apply$3 (this), Set$.MODULE$.canBuildFrom());
        // The letter is always added to its own set, so even when the filter removes every
        // neighbor the result holds one element.
        return new Tuple2(BoxesRunTime.boxToCharacter(c), s.$plus(BoxesRunTime.boxToCharacter(c)));
    }
}
