/*
 * Decides whether suggestions should start with a capital letter, first for the sentence as a
 * whole and then for each suggestion text. The sentence check is an ordered cascade: a single word
 * capitalizes, prediction mode with more words does not, and two words otherwise capitalize.
 * Beyond that, a recent context made only of all-caps words unknown to the vocabulary blocks
 * capitalization, and failing that the case of the last token's first typed letter decides.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionMode;
import ginger.wordPrediction.storage.byteBuffers.IGeneralVocabulary;
import ginger.wordPrediction.tokenization.IEmailUrlFinder;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.collection.immutable.StringOps$;
import scala.collection.TraversableLike;
import scala.runtime.RichChar$;

public class ShouldCapitalizeFirstLetterDecider implements IShouldCapitalizeFirstLetterDecider {
    private final int largestNgramLength;
    public final IGeneralVocabulary vocabulary;
    private final IEmailUrlFinder emailUrlFinder;

    public ShouldCapitalizeFirstLetterDecider(int largestNgramLength, IGeneralVocabulary vocabulary, IEmailUrlFinder emailUrlFinder){
        this.largestNgramLength = largestNgramLength;
        this.vocabulary = vocabulary;
        this.emailUrlFinder = emailUrlFinder;
    }

    @Override
    public boolean shouldCapitalizeBySentence(TokenizedSentence tokenizedSentence) {

        if (tokenizedSentence.words().length == 1) return true;
        if (PredictionMode.Prediction.equals(tokenizedSentence.predictionMode())) return false;
        if (tokenizedSentence.words().length == 2) return true;

        // Takes the last largestNgramLength tokens, drops the word being typed and removes
        // punctuation; forall is true on an empty list, so a context with no word tokens left also
        // returns false.
        IterableLike contextTokens = (IterableLike) tokenizedSentence.tokens().takeRight(largestNgramLength);
        TraversableLike contextTokensWoLastToken = (TraversableLike) contextTokens.dropRight(1);
        IndexedSeq wordsFiltered = (IndexedSeq) contextTokensWoLastToken.filter(new NotPunctuationPredicate(this));
        boolean isAllCaps =  wordsFiltered.forall(new UnknownWordPredicate(this));
        if (isAllCaps) return  false;

        Token lastToken = (Token) tokenizedSentence.tokens().last();
        // Reads originalText, so the case the user typed decides the result; e.g. a last token
        // "Th" capitalizes and "th" does not.
        char firstLetter = StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(lastToken.originalText()), 0);

        return RichChar$.MODULE$.isUpper$extension(Predef$.MODULE$.charWrapper(firstLetter));
    }

    @Override
    public boolean shouldCapitalizeSuggestion(String suggestion){
        // A suggestion is capitalized only when the email/URL finder returns no pattern for its
        // text.
        return  emailUrlFinder.getPattern(suggestion).isEmpty();
    }

}
