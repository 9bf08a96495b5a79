/*
 * Produces spelling variations of a token by replacing one character at a time with each of its
 * related letters. Each altered text that the vocabulary accepts as a prefix is kept, and so is
 * any quick fix found for it. getVariations walks the positions from left to right and keeps the
 * unchanged prefix before the current position. A position is varied only when that prefix passes
 * the vocabulary check; position 0 is always varied. getVariationsForCharIndex changes one shared
 * buffer in place and restores the original character afterwards.
 */
package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;
import ginger.wordPrediction.Token;

import scala.Option;
import scala.collection.Iterable;
import scala.collection.mutable.ArrayBuffer;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public class   ReplaceLetterWithAndWithoutQuickFixVariationsCreator implements IPrefixVariationsCreator {
    private final IRelatedLetters neigboringLetters;
    public final IQuickFixes quickFixes;
    public final IVocabulary vocabulary;

    public ReplaceLetterWithAndWithoutQuickFixVariationsCreator(IRelatedLetters neigboringLetters, IQuickFixes quickFixes, IVocabulary vocabulary) {
        this.neigboringLetters = neigboringLetters;
        this.quickFixes = quickFixes;
        this.vocabulary = vocabulary;
        IPrefixVariationsCreator$class.$init$(this);
    }

    // Tries each related letter at the index, collecting prefixes found in the vocabulary and their quick fixes
    private void getVariationsForCharIndex(GrowableCharBuffer token, int i, ArrayBuffer variations, boolean isFirstInSentence) {
        // Saved so the buffer can be put back once every related letter has been tried.
        char originalChar = token.charAt(i);
        this.neigboringLetters.getRelated(originalChar).foreach(new AbstractFunction1() {
            @Override
            public Object apply(Object o) {
                RelatedLetter letter = (RelatedLetter) o;
                // Each letter overwrites the previous one at the same index, so only this one
                // position differs from the original text at any time.
                token.setCharAt(i, letter.to());
                if (vocabulary.isPrefixInVocabularyIgnoreAccentUnsafe(token, isFirstInSentence)) {
                    PrefixVariation prefixVariation = new PrefixVariation(token.toString(), letter.proximityScore());
                    variations.$plus$eq(prefixVariation);
                }
                // The quick fix is looked up whether or not the prefix matched, so one letter can
                // add two variations, both with that letter's proximity score.
                Option quickFixOption = quickFixes.getQuickFix(token);
                return !quickFixOption.nonEmpty()? BoxedUnit.UNIT :
                        variations.$plus$eq(new PrefixVariation((String) quickFixOption.get(), letter.proximityScore()));
            }
        });
        // Without this restore, the next index in getVariations would be varied on top of the last
        // related letter instead of the original text.
        token.setCharAt(i, originalChar);
    }

    @Override
    public Iterable getVariations(Token token, boolean isFirstInSentence) {
        String text = token.text();
        // Five entries per character is only an initial capacity; the buffer grows past it if
        // needed.
        ArrayBuffer vocabularyVariations = new ArrayBuffer(text.length() * 5);

        GrowableCharBuffer charBuffer = new GrowableCharBuffer(token.text());
        // Holds the unchanged first i characters and is checked before character i is appended;
        // for "cat" at i=2 the check is on "ca".
        GrowableCharBuffer tokenPrefix = new GrowableCharBuffer(text.length());
        for(int i=0;i<text.length();i++) {
            // Only vary a position whose preceding prefix is in the vocabulary
            if (i == 0 || this.vocabulary
                            .isPrefixInVocabularyIgnoreAccentUnsafe(tokenPrefix, isFirstInSentence))
                getVariationsForCharIndex(charBuffer, i, vocabularyVariations, isFirstInSentence);
            // Appended after the check, so the prefix always ends just before the position being
            // varied.
            tokenPrefix.append(text.charAt(i));
        }
        return vocabularyVariations;
    }
}
