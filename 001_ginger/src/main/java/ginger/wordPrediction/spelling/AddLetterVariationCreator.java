package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;
import ginger.text.TimedCache;
import ginger.wordPrediction.Token;

import scala.cc;
import scala.collection.ba;
import scala.collection.c.bz;
import scala.collection.c.ez;
import scala.collection.d.f;

public class AddLetterVariationCreator implements IPrefixVariationsCreator {
    private final IMissingLetters missingLetters;
    public final IVocabulary vocabulary;

    public AddLetterVariationCreator(IMissingLetters missingLetters, IVocabulary vocabulary) {
        this.missingLetters = missingLetters;
        this.vocabulary = vocabulary;
        IPrefixVariationsCreator$class.$init$(this);
    }

    /**
     * Copies src[startIndex, endIndex) onto the end of sb; an empty range appends nothing.
     */
    public void appendToStringBuilder(String src, GrowableCharBuffer sb, int startIndex, int endIndex) {
        for(int i = startIndex; i < endIndex; ++i) {
            char ch = src.charAt(i);
            sb.append(ch);
        }

    }

    @Override
    public ba getVariations(Token prefix, boolean isFirstInSentence) {
        return (ba)TimedCache.instance.getOrCompute("addLetterVariation", new AddLetterVariations(this, prefix, isFirstInSentence));
    }

    /**
     * Builds the prefix with one slot after charIndex, e.g. "ct" at 0 gives "c$t", then tries
     * every missing letter for the pair at charIndex and charIndex+1 in that slot.
     */
    public void addVariationsForCharIndex(Token prefix, int charIndex, boolean isFirstInSentence, f results, GrowableCharBuffer sb) {
        String prefixText = prefix.text();
        bz missingLetters = this.missingLetters.getMissingLetters(ez.a.a(cc.a.a(prefixText), charIndex), ez.a.a(cc.a.a(prefixText), charIndex + 1));
        // The slot sits at charIndex + 1, where the handler writes each letter.
        this.appendToStringBuilder(prefixText, sb, 0, charIndex + 1);
        // Placeholder slot, overwritten by each candidate letter
        char placeholder = '$';
        sb.append(placeholder);
        this.appendToStringBuilder(prefixText, sb, charIndex + 1, prefixText.length());
        missingLetters.foreach(new MissingLetterVariationHandler(this, charIndex, isFirstInSentence, results, sb));
    }
}
