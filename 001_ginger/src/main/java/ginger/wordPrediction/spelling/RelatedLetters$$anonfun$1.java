/*
 * Maps a letter to a pair of the letter and its related-letter set, built from RelatedLetters'
 * keyboard neighbors, as a Scala function over characters.
 */
package ginger.wordPrediction.spelling;

import scala.collection.immutable.Set$;
import scala.collection.SetLike;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class RelatedLetters$$anonfun$1 extends AbstractFunction1 implements Serializable {
    private final RelatedLetters outer;
    
    public RelatedLetters$$anonfun$1(RelatedLetters outer) {
        this.outer = outer;
    }

    @Override
    public final Object apply(Object v1) {
        // Unboxes the argument to a char, so callers must pass boxed characters.
        return apply(BoxesRunTime.unboxToChar(v1));
    }

    public final Tuple2 apply(char c) {
        // Each keyboard neighbor of c is transformed by the nested function, and the results are
        // gathered into an immutable Set, so duplicates collapse.
        SetLike s = (SetLike)outer.ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors(c).map(new RelatedLetters$$anonfun$1$$anonfun$apply$1 (this), Set$.MODULE$.canBuildFrom());
        // Adding c itself means the set is never empty: a letter with no neighbors maps to a set
        // holding just that letter.
        return new Tuple2(BoxesRunTime.boxToCharacter(c), s.$plus(BoxesRunTime.boxToCharacter(c)));
    }
}
