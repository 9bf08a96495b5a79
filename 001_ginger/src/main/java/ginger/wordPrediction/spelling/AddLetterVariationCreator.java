/*
 * Proposes prefixes with one letter inserted between two adjacent letters of the token and keeps
 * only those the vocabulary knows. getVariations caches an AddLetterVariations run, which calls
 * addVariationsForCharIndex for each gap with a shared result list and a reused char buffer. That
 * method fills the buffer around a one-character slot and lets MissingLetterVariationHandler try
 * each candidate letter in it.
 */
package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;
import ginger.text.TimedCache;
import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.Iterable;
import scala.collection.immutable.Set;
import scala.collection.immutable.StringOps$;
import scala.collection.mutable.ArrayBuffer;

public class AddLetterVariationCreator implements IPrefixVariationsCreator {
    private final IMissingLetters missingLetters;
    public final IVocabulary vocabulary;

    public AddLetterVariationCreator(IMissingLetters missingLetters, IVocabulary vocabulary) {
        this.missingLetters = missingLetters;
        this.vocabulary = vocabulary;
        IPrefixVariationsCreator$class.$init$(this);
    }

    public void appendToStringBuilder(String src, GrowableCharBuffer sb, int startIndex, int endIndex) {
        for(int i = startIndex; i < endIndex; ++i) {
            char ch = src.charAt(i);
            sb.append(ch);
        }

    }

    @Override
    public Iterable getVariations(Token prefix, boolean isFirstInSentence) {
        return (Iterable)TimedCache.instance.getOrCompute("addLetterVariation", new AddLetterVariations(this, prefix, isFirstInSentence));
    }

    public void addVariationsForCharIndex(Token prefix, int charIndex, boolean isFirstInSentence, ArrayBuffer results, GrowableCharBuffer sb) {
        String prefixText = prefix.text();
        // Candidate letters come from the two characters around the gap, so charIndex + 1 must be
        // a valid index into the prefix text.
        Set missingLetters = this.missingLetters.getMissingLetters(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(prefixText), charIndex), StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(prefixText), charIndex + 1));
        // The buffer must be empty here, because the slot is later written at charIndex + 1; for
        // "cat" at index 0 the buffer holds "c$at", and the candidate 'h' makes "chat".
        this.appendToStringBuilder(prefixText, sb, 0, charIndex + 1);
        // Placeholder slot, overwritten by each candidate letter
        char placeholder = '$';
        sb.append(placeholder);
        this.appendToStringBuilder(prefixText, sb, charIndex + 1, prefixText.length());
        missingLetters.foreach(new MissingLetterVariationHandler(this, charIndex, isFirstInSentence, results, sb));
    }
}
