package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionMode;

import scala.cc;
import scala.cm;
import scala.co;
import scala.collection.ap;
import scala.collection.aq;
import scala.collection.cp;
import scala.collection.d.fb;
import scala.collection.ig;
import scala.d.g;
import scala.df;
import scala.e.ae;
import scala.e.u;

/**
 * Equality and the product view cover only sentence, tokens and originalText; the derived fields
 * follow from these.
 */
public class TokenizedSentence implements cm, df {
    private final String sentence;
    private final ap tokens;
    private final String originalText;
    private final boolean sentenceHasSpaceBeforeIt;
    private final String[] words;
    private final String[] sentenceWords;
    private final String artificialSentence;
    private final PredictionMode predictionMode;
    private final boolean isPostGingerSentence;

    public TokenizedSentence(String sentence, ap tokens, String originalText) {
        this.sentence = sentence;
        this.tokens = tokens;
        this.originalText = originalText;
        co.c(this);
        this.sentenceHasSpaceBeforeIt = computeHasSpaceBeforeIt();
        // Token texts in order, including the leading sentence-start token.
        this.words = ((String[]) ((ig) tokens.map(new scala.e.g() {
            @Override
            public Object apply(Object element) {
                return ((Token) element).text();
            }
        }, aq.a.c())).toArray(g.a.a(String.class)));
        // Drops the first word, the sentence-start token, leaving only the real words.
        this.sentenceWords = ((String[]) cc.a.b(words()).drop(1));
        this.artificialSentence = new fb().d("$ ").d(sentence).toString();
        // Prediction when the text ends with a space or the last token is punctuation or an emoji;
        // otherwise the last word is still being typed and completion is used. Requires at least
        // one token.
        this.predictionMode
                = ((artificialSentence().endsWith(" ")) || (((Token) tokens.last()).isPunctuation()) ||
                (((Token) tokens.last()).isEmoji()) ? PredictionMode.Prediction : PredictionMode.Completion);
        this.isPostGingerSentence = false;
    }

    private boolean computeHasSpaceBeforeIt() {
        // The sentence is the tail of originalText, so the char just before it tells if a space
        // precedes it, e.g. original "Hi there", sentence "there": diff 3, index 2 is ' '.
        final int sentenceLengthDiff = originalText().length() - sentence().length();
        final int indexToCheck = sentenceLengthDiff - 1;

        // With no preceding text the answer is false.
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
            TokenizedSentence localTokenizedSentence = (TokenizedSentence) obj;
            String str1 = sentence();
            String str2 = localTokenizedSentence.sentence();
            if (str1 == null ? str2 == null : str1.equals(str2)) {
                ap localap1 = tokens();
                ap localap2 = localTokenizedSentence.tokens();
                if (localap1 == null ? localap2 == null : localap1.equals(localap2)) {
                    String str3 = originalText();
                    String str4 = localTokenizedSentence.originalText();
                    if ((str3 == null ? str4 == null : str3.equals(str4)) && localTokenizedSentence.canEqual(this)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public int hashCode() {
        return ae.a.b(this);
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
                throw new IndexOutOfBoundsException(u.a(n).toString());
        }
    }

    public cp productIterator() {
        return ae.a.c(this);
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
        return ae.a.a(this);
    }

    public ap tokens() {
        return tokens;
    }

    public String[] words() {
        return words;
    }
}
