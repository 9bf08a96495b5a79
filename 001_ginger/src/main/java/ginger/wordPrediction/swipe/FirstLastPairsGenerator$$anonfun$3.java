/*
 * Maps one first-letter candidate to a Set built from the originalAndHighQuality last-letter
 * alternatives fixed at construction. Each alternative is handed, with the first letter, to a
 * nested function, and the results are gathered into an immutable Set.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.collection.immutable.Set;
import scala.collection.immutable.Set$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class FirstLastPairsGenerator$$anonfun$3 extends AbstractFunction1 implements Serializable {
    private final FirstLastPairsGenerator $outer;
    private final LetterAlternatives lastLetterAlternatives$1;
    public FirstLastPairsGenerator$$anonfun$3(FirstLastPairsGenerator $outer, LetterAlternatives lastLetterAlternatives$1) {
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
        // Results are collected into a Set, so equal values from different last letters appear
        // once.
        return (Set)this.lastLetterAlternatives$1.originalAndHighQuality().map(new FirstLastPairsGenerator$$anonfun$3$$anonfun$apply$3(this, f), Set$.MODULE$.canBuildFrom());
    }
    public FirstLastPairsGenerator ginger$wordPrediction$swipe$FirstLastPairsGenerator$$anonfun$$$outer() {
        return this.$outer;
    }
}
