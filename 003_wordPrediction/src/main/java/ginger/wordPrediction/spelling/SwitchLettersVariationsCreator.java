package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.cc;
import scala.collection.c.bz;
import scala.collection.d.fb;
import scala.collection.ew;
import scala.collection.ig;
import scala.e.ad;

/**
 * Creates variations that swap each pair of adjacent letters in the prefix.
 */
public class SwitchLettersVariationsCreator implements IPrefixVariationsCreator {
    public SwitchLettersVariationsCreator() {
        IPrefixVariationsCreator$class.$init$(this);
    }

    @Override
    public bz getVariations(Token prefix, boolean firstInSentence) {
        String prefixText = prefix.text();
        // Index i pairs with i + 1, so the range stops before the last char. Pairs of equal
        // letters are skipped, and the set removes duplicate results.
        return ((ig) ad.a.c(cc.a.a(0), prefixText.length() - 1).j_().e(new SwitchLettersVariationsCreator$$anonfun$getVariations$1(this, prefixText)).map(new SwitchLettersVariationsCreator$$anonfun$getVariations$2(this, prefixText), ew.a.a())).toSet();
    }

    /**
     * Swaps the chars at i and i + 1 in a copy of the prefix. Example: "form" with i = 1 gives
     * "from".
     */
    public final String ginger$wordPrediction$spelling$SwitchLettersVariationsCreator$$switchLetters$1(int i, String prefixText) {
        fb sb = new fb(0, prefixText);
        char temp = sb.h(i);
        sb.b(i, sb.h(i + 1));
        sb.b(i + 1, temp);
        return sb.v();
    }
}
