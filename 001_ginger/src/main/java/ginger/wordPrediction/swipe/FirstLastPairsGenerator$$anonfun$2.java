/*
 * Maps one first-letter candidate to a Set built from the other last-letter alternatives captured
 * at construction, not the high-quality ones. Each of those letters is paired with the first
 * letter through a nested function, and the results are gathered into an immutable Set.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.collection.immutable.Set;
import scala.collection.immutable.Set$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class FirstLastPairsGenerator$$anonfun$2 extends AbstractFunction1 implements Serializable {
    private final FirstLastPairsGenerator $outer;
    private final LetterAlternatives lastLetterAlternatives$1;
    public FirstLastPairsGenerator$$anonfun$2(FirstLastPairsGenerator $outer, LetterAlternatives lastLetterAlternatives$1) {
        super();
        // Throwing null raises a NullPointerException, so a null generator fails at construction.
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
        this.lastLetterAlternatives$1 = lastLetterAlternatives$1;
    }
    @Override
    public final Object apply(Object v1) {
        return this.apply(BoxesRunTime.unboxToChar(v1));
    }
    public final Set apply(char f) {
        // Because the output is a Set, equal values produced from different last letters are kept
        // once.
        return (Set)this.lastLetterAlternatives$1.other().map(new FirstLastPairsGenerator$$anonfun$2$$anonfun$apply$2(this, f), Set$.MODULE$.canBuildFrom());
    }
    /**
     * Gives the nested pairing function access to the owning generator.
     */
    public FirstLastPairsGenerator ginger$wordPrediction$swipe$FirstLastPairsGenerator$$anonfun$$$outer() {
        return this.$outer;
    }
}
