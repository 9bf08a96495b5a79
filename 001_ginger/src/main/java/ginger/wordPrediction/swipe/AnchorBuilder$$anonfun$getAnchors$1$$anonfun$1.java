/*
 * Converts a MergedAnchor into an Anchor for one swipe path, which is fixed at construction, so
 * the function can be mapped over merged anchors. The character is read from the path at the
 * merged index. The letter set is that character plus its keyboard neighbors, found through the
 * enclosing AnchorBuilder's neighboringLetters with that lookup's default second argument.
 */
package ginger.wordPrediction.swipe;

import scala.Predef$;
import scala.Serializable;
import scala.collection.immutable.StringOps$;
import scala.runtime.AbstractFunction1;

public final class AnchorBuilder$$anonfun$getAnchors$1$$anonfun$1 extends scala.runtime.AbstractFunction1 implements Serializable {
    private final AnchorBuilder$$anonfun$getAnchors$1 outer;
    private final String swipePath$1;
    public AnchorBuilder$$anonfun$getAnchors$1$$anonfun$1(AnchorBuilder$$anonfun$getAnchors$1 $outer, String swipePath$1) {
        super();
        // Throwing null raises a NullPointerException, so a missing enclosing function fails here
        // rather than on the first apply.
        if ($outer == null) {
            throw null;
        }
        this.outer = $outer;
        this.swipePath$1 = swipePath$1;
    }
    /**
     * The merged index must fall inside swipePath or the character lookup throws, and because the
     * neighbors go into a Set, repeated letters are kept once.
     */
    public final Anchor apply(MergedAnchor mergedAnchor) {
        return new Anchor(mergedAnchor.index(), StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(this.swipePath$1), mergedAnchor.index()), mergedAnchor.anchorType(), this.outer.ginger$wordPrediction$swipe$AnchorBuilder$$anonfun$$$outer().ginger$wordPrediction$swipe$AnchorBuilder$$neighboringLetters.getCharPlusKeyboardNeighbors(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(this.swipePath$1), mergedAnchor.index()), this.outer.ginger$wordPrediction$swipe$AnchorBuilder$$anonfun$$$outer().ginger$wordPrediction$swipe$AnchorBuilder$$neighboringLetters.getCharPlusKeyboardNeighbors$default$2()).toSet());
    }
    @Override
    public final Object apply(Object v1) {
        return this.apply(((MergedAnchor)v1));
    }
}
