/*
 * Combines several deciders: punctuation stays in its word when any of them says so. They are
 * checked in order and the check stops at the first yes; with no deciders the answer is false.
 */
package ginger.wordPrediction.tokenization;

import scala.collection.IndexedSeq;

public class MultipleNonSplittingPunctuationDecider implements INonSplittingPunctuationDecider {
    private final IndexedSeq deciders;

    public MultipleNonSplittingPunctuationDecider( IndexedSeq deciders ) {
        this.deciders = deciders;
    }

    @Override
    public boolean isNonSplittingPunctuation( char c, String word, String text, int indexInText ) {
        return deciders.exists( new DeciderApplier( this, c, word, text, indexInText ) );
    }
}
