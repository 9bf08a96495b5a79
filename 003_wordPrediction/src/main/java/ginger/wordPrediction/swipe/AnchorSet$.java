/*
 * Singleton factory for AnchorSet. The static initializer creates the one instance and stores it
 * in MODULE$, and apply builds a new AnchorSet from a sequence.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class AnchorSet$ extends AbstractFunction1 implements Serializable {
    public static AnchorSet$ MODULE$ = null;

    static {
        new AnchorSet$();
    }

    private AnchorSet$() {
        MODULE$ = this;
    }

    @Override
    public final String toString() {
        return "AnchorSet";
    }

    public AnchorSet apply(IndexedSeq anchors) {
        return new AnchorSet(anchors);
    }

    @Override
    public Object apply(Object v1) {
        // Generic entry point. An argument that is not an IndexedSeq throws ClassCastException.
        return apply((IndexedSeq) v1);
    }
}
