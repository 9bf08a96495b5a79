/*
 * For one candidate form of the split-off word, produces combined options by mapping each option
 * for the remaining characters through SplitWordsCombiner.
 */
package ginger.wordPrediction.spelling;

import scala.collection.immutable.Set;
import scala.collection.immutable.Set$;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class SecondWordOptionsMapper extends AbstractFunction1 implements Serializable {
    private final Set additionalCharsOptions$1;

    public SecondWordOptionsMapper(WordOptionsForSplitCreator $outer, Set additionalCharsOptions) {
        super();
        this.additionalCharsOptions$1 = additionalCharsOptions;
    }

    @Override
    public final Object apply(Object v1) {
        return apply((String) v1);
    }

    /**
     * Because the mapping builds a Set, equal combinations merge, so the result has at most as
     * many elements as the options set; an empty options set gives an empty result.
     */
    public final Set apply(String wordToSplitRef) {
        return (Set) this.additionalCharsOptions$1.map(new SplitWordsCombiner(this, wordToSplitRef), Set$.MODULE$.canBuildFrom());
    }
}
