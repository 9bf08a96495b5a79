/*
 * Builds spelling variations of a typed prefix by replacing two of its letters with
 * keyboard-related letters, keeping results the vocabulary accepts as whole words. getVariations
 * walks positions left to right and tries every neighbor at each position through
 * FirstLevelReplacement. That calls addVariationsForNeighbor, which tries neighbors at each later
 * position through SecondLevelReplacement. Two buffers are shared throughout, one holding the
 * candidate text and one holding the prefix checked for pruning, and each level restores the
 * characters it overwrote. The search stops once the unchanged prefix up to a position is not a
 * vocabulary prefix.
 */
package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;
import ginger.text.TimedCache;
import ginger.wordPrediction.Token;

import java.util.HashSet;

import scala.collection.Iterable;
import scala.collection.immutable.Set;
import scala.collection.JavaConversions$;
import scala.runtime.AbstractFunction0;
import scala.runtime.NonLocalReturnControl;

public class MultipleReplaceLetterVariationsCreator implements IPrefixVariationsCreator {
    private final IRelatedLetters neighboringLetters;
    public final IVocabulary vocabulary;

    public MultipleReplaceLetterVariationsCreator(IRelatedLetters neighboringLetters,
                                                  IVocabulary vocabulary) {
        this.neighboringLetters = neighboringLetters;
        this.vocabulary = vocabulary;
        IPrefixVariationsCreator$class.$init$(this);
    }

    /**
     * Tries every neighbor at position second through SecondLevelReplacement, which leaves its
     * last letter in the buffer. The original character is then put back so the caller's next
     * position starts from unchanged text.
     */
    private void addVariationsForSecondLevelIndex(GrowableCharBuffer text,
                                                  Set neighbors, RelatedLetter firstNeighbor,
                                                  int second, HashSet setBuilder) {
        char origChar = text.charAt(second);
        neighbors.foreach(new SecondLevelReplacement(this, text, firstNeighbor, second, setBuilder));
        text.setCharAt(second, origChar);
    }

    @Override
    public Iterable getVariations(final Token prefix, boolean isFirstInSentence) {
        // A fresh key for each call lets the catch below recognize only the early exit thrown by
        // this call's own computation.
        final Object nonLocalReturnKey = new Object();
        try {
            return (Iterable) TimedCache.instance.getOrCompute(
                "MultipleReplaceLetterVariationsCreator",
                new AbstractFunction0() {
                    @Override
                    public scala.collection.mutable.Set apply() {
                        String text = prefix.text();
                        HashSet<PrefixVariation> result =
                            new HashSet<PrefixVariation>();
                        GrowableCharBuffer text2 = new GrowableCharBuffer(text);
                        GrowableCharBuffer prefixToTest = new GrowableCharBuffer(text.length());
                        // For each position: apply first-level substitutions, put the original
                        // character back in both buffers (FirstLevelReplacement leaves its last
                        // neighbor there), then prune. Example: for text 'qz', if 'q' is not a
                        // vocabulary prefix, the loop exits after position 0 and position 1 is
                        // never tried.
                        for (int index = 0; index < text.length(); index++) {
                            addVariationsForFirstLevelIndex(text, result, index, text2, prefixToTest);
                            char origChar = text.charAt(index);
                            text2.setCharAt(index, origChar);
                            prefixToTest.setCharAt(index, origChar);
                            if (!vocabulary.isInVocabularyAsPrefix(prefixToTest)) {
                                // leaves the whole computation early with what was found so far
                                throw rethrow(new NonLocalReturnControl(nonLocalReturnKey, JavaConversions$.MODULE$.asScalaSet(result)));
                            }
                        }
                        return JavaConversions$.MODULE$.asScalaSet(result);
                    }
                }
            );
        } catch (Throwable thrown) {
            // Any other throwable, including an early exit from a different call, is passed on
            // unchanged.
            if (thrown instanceof NonLocalReturnControl && ((NonLocalReturnControl) thrown).key() == nonLocalReturnKey) {
                return (Iterable) ((NonLocalReturnControl) thrown).value();
            }
            throw rethrow(thrown);
        }
    }

    /**
     * Relies on prefixStringBuilder holding the first charIndex characters on entry, so that after
     * the append, position charIndex exists for each neighbor to overwrite.
     * addVariationsForNeighbor trims the buffer back to charIndex + 1 and getVariations restores
     * that position, which keeps the condition true for the next index.
     */
    public void addVariationsForFirstLevelIndex(String prefixText,
                                                HashSet setBuilder, int charIndex,
                                                GrowableCharBuffer textStringBuilder,
                                                GrowableCharBuffer prefixStringBuilder) {
        char origChar = prefixText.charAt(charIndex);
        prefixStringBuilder.append(origChar);
        neighboringLetters.getKeyboardRelated(origChar)
            .foreach(new FirstLevelReplacement(this, prefixText, setBuilder, charIndex, textStringBuilder,
                                           prefixStringBuilder));
    }

    /**
     * text2 already holds neighbor n at index. For each later position j, prefixToTest equals
     * text2 up to j - 1; if that is not a vocabulary prefix (ignoring accents), no word can start
     * with it and the loop stops. Example: for text 'cst', index 1 and n.to() 'a', 'ca' is
     * checked, then position 2 is tried with the letters related to 't', adding 'car' if 'r' is
     * among them and is a word. At the last index, the loop runs zero times and adds nothing.
     */
    public void addVariationsForNeighbor(String text, HashSet result,
                                         int index,
                                         GrowableCharBuffer text2,
                                         GrowableCharBuffer prefixToTest,
                                         RelatedLetter n) {
        for (int j = index + 1; j < text.length(); j++) {
            if (!vocabulary.isInVocabularyAsPrefixIgnoreAccents(
                prefixToTest)) {
                prefixToTest.setLength(index + 1);
                return;
            }
            char nextOrigChar = text.charAt(j);
            addVariationsForSecondLevelIndex(
                text2, neighboringLetters.getKeyboardRelated(nextOrigChar),
                n, j, result);
            prefixToTest.append(nextOrigChar);
        }
        // Both exits trim prefixToTest back to index + 1, the length the next neighbor at this
        // index expects.
        prefixToTest.setLength(index + 1);
    }

    // throws any throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
