/*
 * Holds a fixed set of characters taken from the first character of each given string and answers
 * whether a character belongs to it.
 */
package ginger.wordPrediction.spelling;

import scala.collection.immutable.Set;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableOnce;
import scala.runtime.BoxesRunTime;

public class SpaceNeighbors implements ISpaceNeighbors {
    private final Set chars;

    public SpaceNeighbors(Seq neighbors) {
        // Example: neighbors ("c", "vb", "n", "c") give the set {c, v, n}; duplicates collapse and
        // the trailing 'b' is dropped.
        this.chars = ((TraversableOnce) neighbors.map(new SpaceNeighbors$$anonfun$1(this), Seq$.MODULE$.canBuildFrom())).toSet();
    }

    private Set chars() {
        return this.chars;
    }

    @Override
    public boolean isSpaceNeighbor(char c) {
        // The set stores boxed Characters, so the primitive is boxed before the lookup.
        return chars().contains(BoxesRunTime.boxToCharacter(c));
    }
}
