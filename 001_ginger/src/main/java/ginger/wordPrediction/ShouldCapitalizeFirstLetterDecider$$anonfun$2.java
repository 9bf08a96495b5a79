/*
 * Token test that needs the enclosing decider, because it consults that decider's vocabulary field
 * when checking each token's original text.
 */
package ginger.wordPrediction;

import ginger.text.StringPredicates;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ShouldCapitalizeFirstLetterDecider$$anonfun$2 extends AbstractFunction1
        implements Serializable {
    private final ShouldCapitalizeFirstLetterDecider $outer;

    /**
     * A null enclosing decider throws NullPointerException here, so apply can dereference it later
     * without a check.
     */
    public ShouldCapitalizeFirstLetterDecider$$anonfun$2(ShouldCapitalizeFirstLetterDecider $outer) {
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
    }

    @Override public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(apply((Token) v1));
    }

    /**
     * The check passes only if the original text starts with an uppercase letter and
     * getPrefixIndex returns -1 for it; the && skips the lookup for other text.
     */
    public final boolean apply(Token entry) {
        return StringPredicates.INSTANCE.startsWithUpper(entry.originalText()) && this.$outer.vocabulary.getPrefixIndex(entry.originalText()) == -1;
    }
}
