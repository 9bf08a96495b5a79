/*
 * Generates adjacent-letter transpositions of a prefix. Indices from 0 to length-2 pass through a
 * filter that drops positions holding two equal letters. Each index left is mapped to a
 * PrefixVariation carrying a copy of the text with those two characters swapped, and the results
 * are collected into a set.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.immutable.Set;
import scala.collection.mutable.StringBuilder;
import scala.collection.SeqView$;
import scala.collection.TraversableOnce;
import scala.runtime.RichInt$;

public class SwitchLettersVariationsCreator implements IPrefixVariationsCreator {
    public SwitchLettersVariationsCreator() {
        IPrefixVariationsCreator$class.$init$(this);
    }

    @Override
    public Set getVariations(Token prefix, boolean firstInSentence) {
        String prefixText = prefix.text();
        // until(0, length-1) stops before the last index so i+1 stays in range; text of length 0
        // or 1 gives an empty range and an empty set. The view is lazy and toSet forces it once.
        return ((TraversableOnce) RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), prefixText.length() - 1).view().filter(new SwitchLettersVariationsCreator$$anonfun$getVariations$1(this, prefixText)).map(new SwitchLettersVariationsCreator$$anonfun$getVariations$2(this, prefixText), SeqView$.MODULE$.canBuildFrom())).toSet();
    }

    public final String ginger$wordPrediction$spelling$SwitchLettersVariationsCreator$$switchLetters$1(int i, String prefixText) {
        // Works on a fresh builder seeded with prefixText, so the caller's string is left
        // unchanged.
        StringBuilder sb = new StringBuilder(0, prefixText);
        // Example: "form" with i = 1 swaps 'o' and 'r' and returns "from".
        char temp = sb.charAt(i);
        sb.setCharAt(i, sb.charAt(i + 1));
        sb.setCharAt(i + 1, temp);
        return sb.result();
    }
}
