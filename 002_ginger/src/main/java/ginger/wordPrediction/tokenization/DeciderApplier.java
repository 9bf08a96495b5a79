/*
 * Captures one punctuation query (character, word, text and index) and answers it for whichever
 * decider it is applied to. This lets MultipleNonSplittingPunctuationDecider pass it to exists
 * over its deciders.
 */
package ginger.wordPrediction.tokenization;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class DeciderApplier extends AbstractFunction1 implements Serializable {
    private final char c;
    private final String word;
    private final String text;
    private final int indexInText;

    public DeciderApplier( MultipleNonSplittingPunctuationDecider multipleNonSplittingPunctuationDecider, char c, String word, String text, int indexInText ) {
        this.c = c;
        this.word = word;
        this.text = text;
        this.indexInText = indexInText;
    }

    @Override
    public final Object apply( Object v1 ) { return BoxesRunTime.boxToBoolean( apply( ( INonSplittingPunctuationDecider ) v1 ) ); }

    public final boolean apply( INonSplittingPunctuationDecider decider ) {
        return decider.isNonSplittingPunctuation( c, word, text, indexInText );
    }
}
