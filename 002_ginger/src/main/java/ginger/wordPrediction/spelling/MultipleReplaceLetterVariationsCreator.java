/*
 * Produces spelling variations of a prefix by replacing two of its letters with keyboard-related
 * letters, keeping only results the vocabulary accepts. ReplaceLetterVariationsTask walks the
 * first index and calls addVariationsForFirstLevelIndex, which feeds each neighbor through
 * FirstLevelReplaceFunction to addVariationsForNeighbor. That method then tries every later index
 * through addVariationsForSecondLevelIndex and SecondLevelReplaceFunction. Every step of one task
 * mutates the same two builders and result set, so each step relies on the previous one having
 * restored the characters it changed.
 */
package ginger.wordPrediction.spelling;

import ginger.support.CharArrayBuilder;
import ginger.support.PerfTimer;
import ginger.wordPrediction.Token;

import java.util.HashSet;

import scala.collection.Iterable;
import scala.collection.c.ci;

public class MultipleReplaceLetterVariationsCreator implements IPrefixVariationsCreator {
    private final IRelatedLetters neighboringLetters;
    public final IVocabulary vocabulary;

    /**
     * Tries each neighbor at index second, then restores the saved original character. The next
     * second index therefore starts from text that carries only the first replacement.
     */
    private void addVariationsForSecondLevelIndex(CharArrayBuilder text, ci neighborsForSecond, RelatedLetter firstNeighbor, int second, HashSet<PrefixVariation> setBuilder) {
        char nGram1 = text.charAt(second);
        neighborsForSecond.foreach(new SecondLevelReplaceFunction(this, text, firstNeighbor, second, setBuilder));
        text.setCharAt(second, nGram1);
    }

    @Override
    public Iterable getVariations(final Token prefix, final boolean isFirstInSentence) {
        return (Iterable) PerfTimer.instance.timed("MultipleReplaceLetterVariationsCreator", new ReplaceLetterVariationsTask(this, prefix));
    }

    /**
     * Appending the original character makes prefixStringBuilder hold the prefix up to and
     * including charIndex. FirstLevelReplaceFunction then overwrites that last character with each
     * neighbor.
     */
    public void addVariationsForFirstLevelIndex(String prefixText, HashSet<PrefixVariation> setBuilder, int charIndex, CharArrayBuilder textStringBuilder, CharArrayBuilder prefixStringBuilder) {
        char nGram = prefixText.charAt(charIndex);
        prefixStringBuilder.append(nGram);
        ci neighbors = neighboringLetters.getKeyboardRelated(nGram);
        neighbors.foreach(new FirstLevelReplaceFunction(this, prefixText, setBuilder, charIndex, textStringBuilder, prefixStringBuilder));
    }

    /**
     * Prunes the search: second replacements are tried only when the text through the first
     * replacement is a vocabulary prefix. Example: for "cat" with a neighbor replacing "c", that
     * one-letter string must start a word before indices 1 and 2 are tried. Only indices after
     * charIndex are tried, so each pair of positions is visited once.
     */
    public void addVariationsForNeighbor(String prefixText, HashSet<PrefixVariation> setBuilder, int charIndex, CharArrayBuilder textStringBuilder, CharArrayBuilder prefixStringBuilder, RelatedLetter firstNeighbor) {
        if (vocabulary.isInVocabularyAsPrefixIgnoreAccents(prefixStringBuilder)) {
            for (int i = charIndex + 1; i < prefixText.length(); i++) {
                addVariationsForSecondLevelIndex(textStringBuilder, neighboringLetters.getKeyboardRelated(prefixText.charAt(i)), firstNeighbor, i, setBuilder);
            }
        }
    }

    public MultipleReplaceLetterVariationsCreator(IRelatedLetters neighboringLetters, IVocabulary vocabulary) {
        this.neighboringLetters = neighboringLetters;
        this.vocabulary = vocabulary;
        IPrefixVariationsCreator$class.$init$(this);
    }
}
