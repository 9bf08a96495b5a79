package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.ba;
import scala.df;
import scala.e.g;

/**
 * Asks one creator for its variations of the captured prefix and sentence position.
 */
public final class VariationsFromCreator extends g
    implements df {
    private final Token prefix;
    private final boolean isFirstInSentence;

    public VariationsFromCreator(Token prefix, boolean isFirstInSentence) {
        super();
        this.prefix = prefix;
        this.isFirstInSentence = isFirstInSentence;
    }

    public final ba apply(IPrefixVariationsCreator creator) {
        ba variations =
            creator.getVariations(prefix, isFirstInSentence);
        return variations;
    }

    @Override
    public final Object apply(Object creator) {
        return apply((IPrefixVariationsCreator) creator);
    }
}
