/*
 * Holds a sentence together with its tokens and the full original text. Once, in the constructor,
 * it precomputes the views the predictor uses: the token texts, those texts minus the first, the
 * sentence prefixed with a $ marker, and whether the next word is a completion or a fresh
 * prediction. Equality, hashing and Product access cover only sentence, tokens and original text;
 * the other fields are derived from them.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionMode;

import scala.Predef$;
import scala.Product;
import scala.Product$class;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.Iterator;
import scala.collection.mutable.StringBuilder;
import scala.collection.TraversableOnce;
import scala.reflect.ClassTag$;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.BoxesRunTime;

public class TokenizedSentence implements Product, Serializable {

    public TokenizedSentence(String sentence, IndexedSeq tokens, String originalText) {
        this.sentence = sentence;
        this.tokens = tokens;
        this.originalText = originalText;
        Product$class.$init$(this);

        this.sentenceHasSpaceBeforeIt = this.computeHasSpaceBeforeIt();
        // Token texts in token order, copied into a String array; tokens must hold Token values or
        // the cast fails.
        this.words = (String[])((TraversableOnce)tokens.map(new scala.runtime.AbstractFunction1() {
            public Object apply(Object t) {
                return apply((Token) t);
            }

            public String apply(Token t) {
                return t.text();
            }
        }, IndexedSeq$.MODULE$.canBuildFrom())).toArray(ClassTag$.MODULE$.apply(String.class));

        // Every word after the first; an empty words array simply gives an empty result.
        this.sentenceWords = (String[]) Predef$.MODULE$.refArrayOps((Object[])this.words()).drop(1);
        // The $ marker and a space stand before the sentence, so hello wor becomes $ hello wor.
        this.artificialSentence = ((StringBuilder)(new StringBuilder()).append("$ ")).append(sentence).toString();
        // Completion when the text ends mid-word: in $ hello wor the last character is not a
        // space, and the last token wor is neither punctuation nor an emoji. A trailing space, or
        // a last token that is punctuation or an emoji, gives Prediction. The space check runs
        // first, so tokens.last is reached only when the text does not end in a space, and tokens
        // must then be non-empty.
        this.predictionMode = !this.artificialSentence().endsWith(" ") && !((Token)tokens.last()).isPunctuation() && !((Token)tokens.last()).isEmoji() ? PredictionMode.Completion : PredictionMode.Prediction;
        this.isPostGingerSentence = false;
    }

    public String artificialSentence(){
        return this.artificialSentence;
    }

    public boolean canEqual(Object that){
        return that instanceof TokenizedSentence;
    }

    /**
     * Compares the three constructor fields with null-safe checks, comparing tokens by the
     * sequence's own equality, then requires the other side's canEqual.
     */
    public boolean equals(Object that){
        if (this != that){
            if ((that instanceof TokenizedSentence)){
                TokenizedSentence other = (TokenizedSentence)that;
                String thisSentence = this.sentence();
                String otherSentence = other.sentence();
                if (!(thisSentence == null ? otherSentence == null : thisSentence.equals(otherSentence))) {
                    return false;
                }

                IndexedSeq thisTokens = this.tokens();
                IndexedSeq otherTokens = other.tokens();
                if (!(thisTokens == null ? otherTokens == null : thisTokens.equals(otherTokens))) {
                    return false;
                }

                String thisOriginalText = this.originalText();
                String otherOriginalText = other.originalText();
                return (thisOriginalText == null ? otherOriginalText == null : thisOriginalText.equals(otherOriginalText))
                        && other.canEqual(this);
            }

            return false;
        }

        return true;
    }

    public int hashCode(){
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public String originalText (){
        return this.originalText;
    }

    public PredictionMode predictionMode(){
        return this.predictionMode;
    }

    public int productArity(){
        return 3;
    }

    public Object productElement(int x$1){
        Object element;
        switch (x$1){
            case 0:
                element = this.sentence();
                break;
            case 1:
                element = this.tokens();
                break;
            case 2:
                element = this.originalText();
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
        }

        return element;
    }

    public Iterator productIterator(){
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix(){
        return "TokenizedSentence";
    }

    public String sentence (){
        return this.sentence;
    }

    public String[] sentenceWords(){
        return this.sentenceWords;
    }

    public String toString(){
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public IndexedSeq tokens (){
        return this.tokens;
    }

    public String[] words(){
        return this.words;
    }

    private boolean computeHasSpaceBeforeIt(){
        int sentenceStartIndexInOriginalText = this.originalText().length() - this.sentence().length() - 1;
        return sentenceStartIndexInOriginalText >= 0 && this.originalText().charAt(sentenceStartIndexInOriginalText) == 32;
    }

    private final String sentence;
    private final IndexedSeq tokens;
    private final String originalText;
    private final boolean sentenceHasSpaceBeforeIt;
    private final String[] words;
    private final String[] sentenceWords;
    private final String artificialSentence;
    private final PredictionMode predictionMode;
    private final boolean isPostGingerSentence;
}
