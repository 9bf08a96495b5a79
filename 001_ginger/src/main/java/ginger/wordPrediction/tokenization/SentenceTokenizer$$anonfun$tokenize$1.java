/*
 * A deferred computation that tokenizes a captured sentence with the tokenizer's token-creation
 * routine and wraps the tokens in a TokenizedSentence. Nothing runs until apply is called. The
 * partial flag and start index come from the tokenizer's default-argument methods, not from the
 * caller, and the original text falls back only when no original sentence was captured.
 */
package ginger.wordPrediction.tokenization;

import ginger.wordPrediction.TokenizedSentence;
import ginger.wordPrediction.interfaces.FieldType;

import scala.Option;
import scala.collection.IndexedSeq;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class SentenceTokenizer$$anonfun$tokenize$1 extends AbstractFunction0 implements Serializable
{
    private final SentenceTokenizer $outer;
    public final String sentence$1;

    public SentenceTokenizer$$anonfun$tokenize$1(SentenceTokenizer sentenceTokenizer, String sentence$1, Option originalSentence$1, FieldType  fieldType$1){
        this.$outer = sentenceTokenizer;
        this.sentence$1 = sentence$1;
        this.originalSentence$1 = originalSentence$1;
        this.fieldType$1 = fieldType$1;
    }

    private final Option originalSentence$1;
    private final FieldType fieldType$1;

    @Override
    public final TokenizedSentence apply () {
        final String currentSentence = this.sentence$1;
        FieldType type = this.fieldType$1;
        // The defaults are read on each apply call, so the tokens follow whatever values the
        // tokenizer reports at that time.
        boolean isPartial = $outer.ginger$wordPrediction$tokenization$SentenceTokenizer$$createTokens$default$2();
        int startIndex = $outer.ginger$wordPrediction$tokenization$SentenceTokenizer$$createTokens$default$3();
        final IndexedSeq tokens = $outer.ginger$wordPrediction$tokenization$SentenceTokenizer$$createTokens(currentSentence, isPartial, startIndex, type);
        // getOrElse evaluates the fallback only when the option is empty; the fallback receives
        // this instance and can read the public sentence$1 field, and the cast fails if the option
        // holds a non-String.
        return new TokenizedSentence(this.sentence$1, tokens, (String) this.originalSentence$1.getOrElse(new SentenceTokenizer$$anonfun$tokenize$1$$anonfun$apply$1(this)));
    }
}
