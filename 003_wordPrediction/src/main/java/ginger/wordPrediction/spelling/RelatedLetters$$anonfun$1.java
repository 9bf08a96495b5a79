/*
 * Builds one (letter, character set) pair for the charToKeyboardNeighborsPlusChar table that the
 * RelatedLetters constructor fills from every source letter of letterToRelated.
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

    public final Object apply(Object v1) {
        // Unboxes the boxed char key and delegates to the typed apply.
        return this.apply(BoxesRunTime.unboxToChar(v1));
    }

    // Maps a letter to its keyboard neighbors plus the letter itself.
    public final Tuple2 apply(char c) {
        // Takes the keyboard-neighbor relations of c, maps each to its to() char, then adds c
        // itself. For example, if 'a' relates to 's' and 'q' as keyboard neighbors, the pair is
        // ('a', {s, q, a}).
        return new Tuple2(BoxesRunTime.boxToCharacter(c), ((SetLike)this.outer.ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors(c).map(new RelatedLetters$$anonfun$1$$anonfun$apply$1(this), Set$.MODULE$.canBuildFrom())).$plus(BoxesRunTime.boxToCharacter(c)));
    }
}
