/*
 * Wraps a tokenized sentence and computes its derived views once, in the constructor. These are
 * the token texts, those texts without the first, the sentence with a "$ " prefix, whether the
 * original text has a space just before the sentence, and whether to predict a next word or
 * complete the current one. Equality, hashing and the Product methods use only sentence, tokens
 * and originalText. Every derived field is a function of these or is constant, so equal instances
 * also agree on all derived values.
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
    private final String sentence;
    private final IndexedSeq tokens;
    private final String originalText;
    private final boolean sentenceHasSpaceBeforeIt;
    private final String[] words;
    private final String[] sentenceWords;
    private final String artificialSentence;
    private final PredictionMode predictionMode;
    /**
     * Always false: the constructor sets it once and no shown member changes it.
     */
    private final boolean isPostGingerSentence;

    public TokenizedSentence(String sentence, IndexedSeq tokens, String originalText) {
        this.sentence = sentence;
        this.tokens = tokens;
        this.originalText = originalText;
        Product$class.$init$(this);
        // Derived fields are computed only after the three primary fields are assigned, because
        // computeHasSpaceBeforeIt and the mode check read them through accessors.
        this.sentenceHasSpaceBeforeIt = computeHasSpaceBeforeIt();
        this.words = ((String[]) ((TraversableOnce) tokens.map(new scala.runtime.AbstractFunction1() {
            @Override
            public Object apply(Object element) {
                return ((Token) element).text();
            }
        }, IndexedSeq$.MODULE$.canBuildFrom())).toArray(ClassTag$.MODULE$.apply(String.class)));
        // Drops only the first word: words ["$", "I", "am"] give sentenceWords ["I", "am"], and an
        // empty words array gives an empty result.
        this.sentenceWords = ((String[]) Predef$.MODULE$.refArrayOps(words()).drop(1));
        this.artificialSentence = new StringBuilder().append("$ ").append(sentence).toString();
        this.predictionMode
                = ((artificialSentence().endsWith(" ")) || (((Token) tokens.last()).isPunctuation()) ||
                (((Token) tokens.last()).isEmoji()) ? PredictionMode.Prediction : PredictionMode.Completion);
        this.isPostGingerSentence = false;
    }

    /**
     * Treats sentence as the tail of originalText and checks the character just before it. For
     * "Hello. How" (length 10) and "How" (length 3), the difference is 7, so index 6 is checked;
     * it holds a space, so the result is true. Equal lengths give index -1 and false.
     */
    private boolean computeHasSpaceBeforeIt() {
        final int sentenceLengthDiff = originalText().length() - sentence().length();
        final int indexToCheck = sentenceLengthDiff - 1;

        if (indexToCheck < 0) {
            return false;
        }

        return originalText().charAt(indexToCheck) == ' ';
    }

    public String artificialSentence() {
        return artificialSentence;
    }

    public boolean canEqual(Object that) {
        return that instanceof TokenizedSentence;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TokenizedSentence) {
            TokenizedSentence other = (TokenizedSentence) obj;
            String sentence = sentence();
            String otherSentence = other.sentence();
            if (sentence == null ? otherSentence == null : sentence.equals(otherSentence)) {
                IndexedSeq tokens = tokens();
                IndexedSeq otherTokens = other.tokens();
                if (tokens == null ? otherTokens == null : tokens.equals(otherTokens)) {
                    String originalText = originalText();
                    String otherOriginalText = other.originalText();
                    if ((originalText == null ? otherOriginalText == null : originalText.equals(otherOriginalText)) && other.canEqual(this)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public int hashCode() {
        // Hashes the three product elements, matching the fields that equals compares.
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public String originalText() {
        return originalText;
    }

    public PredictionMode predictionMode() {
        return predictionMode;
    }

    public int productArity() {
        return 3;
    }

    public Object productElement(int n) {
        switch (n) {
            case 0:
                return sentence();
            case 1:
                return tokens();
            case 2:
                return originalText();
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
        }
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "TokenizedSentence";
    }

    public String sentence() {
        return sentence;
    }

    public String[] sentenceWords() {
        return sentenceWords;
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public IndexedSeq tokens() {
        return tokens;
    }

    public String[] words() {
        return words;
    }
}
