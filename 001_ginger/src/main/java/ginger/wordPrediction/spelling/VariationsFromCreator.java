/*
 * Function passed to flatMap in MultiplePrefixVariationsCreator. It holds the prefix and the
 * sentence-start flag and asks each creator it is applied to for that prefix's variations. The
 * Object overload casts the argument first.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.Iterable;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class VariationsFromCreator extends AbstractFunction1
    implements Serializable {
    private final Token prefix;
    private final boolean isFirstInSentence;

    public VariationsFromCreator(Token prefix, boolean isFirstInSentence) {
        super();
        this.prefix = prefix;
        this.isFirstInSentence = isFirstInSentence;
    }

    public final Iterable apply(IPrefixVariationsCreator creator) {
        return creator.getVariations(prefix, isFirstInSentence);
    }

    @Override
    public final Object apply(Object creator) {
        return apply((IPrefixVariationsCreator) creator);
    }
}
