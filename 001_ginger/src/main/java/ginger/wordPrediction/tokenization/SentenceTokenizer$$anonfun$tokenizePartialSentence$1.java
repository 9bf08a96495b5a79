/*
 * A deferred computation that tokenizes a captured partial sentence, always passing true as the
 * partial flag along with the captured start index, and wraps the tokens in a TokenizedSentence.
 */
package ginger.wordPrediction.tokenization;

import ginger.wordPrediction.TokenizedSentence;
import ginger.wordPrediction.interfaces.FieldType;

import scala.collection.IndexedSeq;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class SentenceTokenizer$$anonfun$tokenizePartialSentence$1 extends AbstractFunction0 implements Serializable {
    private final SentenceTokenizer $outer;
    private final String partialSentence$1;
    private final int startIndex$1;

    public SentenceTokenizer$$anonfun$tokenizePartialSentence$1(SentenceTokenizer sentenceTokenizer, String partialSentence$1, int startIndex$1, FieldType  fieldType$1) {
        this.$outer = sentenceTokenizer;
        this.partialSentence$1 = partialSentence$1;
        this.startIndex$1 = startIndex$1;
        this.fieldType$1 = fieldType$1;
    }

    private final FieldType fieldType$1;

    @Override
    public final TokenizedSentence apply() {
        String currentSentence = this.partialSentence$1;
        int startIndex = this.startIndex$1;
        // Unlike the full-sentence path, the partial flag and start index are fixed here instead
        // of taken from the tokenizer's defaults.
        final IndexedSeq tokens = $outer.ginger$wordPrediction$tokenization$SentenceTokenizer$$createTokens(currentSentence, true, startIndex, fieldType$1);
        // The partial text serves as both the sentence and the original sentence, since no
        // separate original is captured.
        return new TokenizedSentence(this.partialSentence$1, tokens, this.partialSentence$1);
    }

}
