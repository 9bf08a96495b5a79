package ginger.wordPrediction.tokenization;

import scala.dd;
import scala.e.g;
import scala.e.u;

/**
 * Binds the arguments of one punctuation decision for use as a predicate over deciders.
 */
public final class DeciderApplier extends g implements dd {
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
    public final Object apply( Object v1 ) { return u.a( apply( ( INonSplittingPunctuationDecider ) v1 ) ); }

    public final boolean apply( INonSplittingPunctuationDecider decider ) {
        return decider.isNonSplittingPunctuation( c, word, text, indexInText );
    }
}
