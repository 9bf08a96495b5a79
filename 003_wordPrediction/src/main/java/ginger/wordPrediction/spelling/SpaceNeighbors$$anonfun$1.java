/*
 * Maps a string to its first character; SpaceNeighbors applies it to each configured entry to
 * build its character set.
 */
package ginger.wordPrediction.spelling;

import scala.Predef$;
import scala.collection.immutable.StringOps$;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class SpaceNeighbors$$anonfun$1 extends AbstractFunction1 implements Serializable {
    public SpaceNeighbors$$anonfun$1(SpaceNeighbors spaceNeighbors) {
    }

    public final char apply(String l) {
        // Index 0 of an empty string throws StringIndexOutOfBoundsException, so every entry must
        // be non-empty, and characters after the first are ignored.
        return StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(l), 0);
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToCharacter(apply((String) v1));
    }
}
