/*
 * Predicate that tests membership in a captured set. getLetterAlternatives passes it to filterNot
 * so the second-pass alternatives drop anything already in the high-quality set.
 */
package ginger.wordPrediction.swipe;

import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class FirstLastLetterAlternativesFinder$$anonfun$getLetterAlternatives$1 extends AbstractFunction1 implements Serializable {
    private final Set highString;

    public FirstLastLetterAlternativesFinder$$anonfun$getLetterAlternatives$1(FirstLastLetterAlternativesFinder $outer,
            Set highString) {
        this.highString = highString;
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(apply(BoxesRunTime.unboxToChar(v1)));
    }

    public final boolean apply(char c) {
        // The char is boxed before the lookup because the set holds boxed Characters.
        return highString.contains(BoxesRunTime.boxToCharacter(c));
    }
}
