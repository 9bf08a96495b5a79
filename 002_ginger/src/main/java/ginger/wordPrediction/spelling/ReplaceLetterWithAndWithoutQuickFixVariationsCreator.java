/*
 * Builds substitution variations: for each position of the token it swaps in every letter that
 * getRelated links to the char there, scoring each result with that pair's proximityScore. When
 * IQuickFixes has a fix for a swapped prefix, the fix is added right after it with the same score.
 * All variations go into one ArrayBuffer in position order, and isFirstInSentence is not used.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.Option;
import scala.collection.Iterable;
import scala.collection.c.ci;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.d.fe;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public class ReplaceLetterWithAndWithoutQuickFixVariationsCreator implements IPrefixVariationsCreator {
            private final IRelatedLetters neigboringLetters;
            public final IQuickFixes quickFixes;

            public ReplaceLetterWithAndWithoutQuickFixVariationsCreator(IRelatedLetters neigboringLetters, IQuickFixes quickFixes) {
                this.neigboringLetters = neigboringLetters;
                this.quickFixes = quickFixes;
                IPrefixVariationsCreator$class.$init$(this);
            }

            /**
             * Appends into the caller's buffer rather than returning a list, so each position's
             * results follow those of the previous position.
             */
            private void getVariationsForCharIndex(String str, final int charIndex, final ArrayBuffer variations) {
                final char ch = str.charAt(charIndex);
                ci neigbors = neigboringLetters.getRelated(ch);
                final fe prefix = new fe(0,str);
                // Replaces the letter at charIndex with each related letter, and also adds the quick fix of the result if there is one
                neigbors.foreach(new AbstractFunction1() {
                    @Override
                    public Object apply(Object value) {
                        RelatedLetter n = (RelatedLetter)value;
                        prefix.b(charIndex, n.to());
                        PrefixVariation variation = new PrefixVariation(prefix.v(),n.proximityScore());
                        variations.$plus$eq(variation);
                        Option quickFix = quickFixes.getQuickFix(variation.prefix());
                        // When no fix exists, BoxedUnit is returned only because the function must
                        // yield a value; foreach discards it.
                        return quickFix.nonEmpty() ? variations.$plus$eq(new PrefixVariation((String) quickFix.get(),n.proximityScore())) : BoxedUnit.UNIT;
                    }
                });
            }

            @Override
            public Iterable getVariations(Token token, boolean isFirstInSentence) {
                String str = token.text();
                // Five entries per char is only a starting capacity; the buffer grows past it, and
                // an empty token skips the loop and returns an empty buffer.
                ArrayBuffer variations = new ArrayBuffer(str.length() * 5);
                for (int i = 0; i < str.length(); i++) {
                    getVariationsForCharIndex(str,i,variations);
                }
                return variations;
            }
        }
