/*
 * Mapping step of getAnchors: for each MergedAnchor it reads the path character at the anchor's
 * index and builds an Anchor, taking the accepted set from the builder's neighboringLetters lookup
 * with that lookup's default second argument.
 */
package ginger.wordPrediction.swipe;

import scala.Predef$;
import scala.collection.immutable.StringOps$;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class AnchorBuilder$$anonfun$getAnchors$1$$anonfun$1 extends AbstractFunction1 implements Serializable {
    private final AnchorBuilder$$anonfun$getAnchors$1 $outer;
    private final String path;

    public AnchorBuilder$$anonfun$getAnchors$1$$anonfun$1(AnchorBuilder$$anonfun$getAnchors$1 $outer, String path) {
        // A null enclosing function is rejected at once, because throw null raises
        // NullPointerException. apply depends on the enclosing function to reach the builder.
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
        this.path = path;
    }

    // Turns a merged anchor into an anchor holding the path letter at its index plus that letter's keyboard neighbors
    public final Anchor apply(MergedAnchor anchor) {
        // The index must be a valid position in path, or the character read throws. The same
        // character is read twice, once for the Anchor and once for the lookup. For example, path
        // "hello" and index 1 both yield 'e'.
        return new Anchor(anchor.index(), StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(path), anchor.index()), anchor.anchorType(),
                $outer.ginger$wordPrediction$swipe$AnchorBuilder$$anonfun$$$outer().ginger$wordPrediction$swipe$AnchorBuilder$$neighboringLetters
                .getCharPlusKeyboardNeighbors(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(path), anchor.index()),
                $outer.ginger$wordPrediction$swipe$AnchorBuilder$$anonfun$$$outer().ginger$wordPrediction$swipe$AnchorBuilder$$neighboringLetters
                .getCharPlusKeyboardNeighbors$default$2()).toSet());
    }

    @Override
    public final Object apply(Object v1) {
        return apply((MergedAnchor) v1);
    }
}
