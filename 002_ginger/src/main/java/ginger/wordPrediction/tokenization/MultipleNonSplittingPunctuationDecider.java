package ginger.wordPrediction.tokenization;

import scala.collection.ap;

/**
 * Any single decider saying "don't split" is enough; an empty list always splits.
 */
public class MultipleNonSplittingPunctuationDecider implements INonSplittingPunctuationDecider {
    private final ap deciders;

    public MultipleNonSplittingPunctuationDecider( ap deciders ) {
        this.deciders = deciders;
    }

    @Override
    public boolean isNonSplittingPunctuation( char c, String word, String text, int indexInText ) {
        return deciders.exists( new DeciderApplier( this, c, word, text, indexInText ) );
    }
}
