package ginger.wordPrediction.spelling;

import scala.cc;
import scala.collection.c.ez;
import scala.df;
import scala.e.j;
import scala.e.u;

/**
 * Filter that keeps only positions where the char differs from the next one, since swapping equal
 * chars gives back the same word.
 */
public final class SwitchLettersVariationsCreator$$anonfun$getVariations$1 extends j implements df {
    private final String prefixText$1;

    public SwitchLettersVariationsCreator$$anonfun$getVariations$1(SwitchLettersVariationsCreator switchLettersVariationsCreator, String prefixText) {
        super();
        this.prefixText$1 = prefixText;
    }

    @Override
    public final Object apply(Object obj) {
        return u.a(apply(u.e(obj)));
    }

    public final boolean apply(int i) {
        return apply$mcZI$sp(i);
    }

    @Override
    public boolean apply$mcZI$sp(int i) {
        // Requires i + 1 to be inside the text; the caller's index range must keep it there.
        return ez.a.a(cc.a.a(this.prefixText$1), i) != ez.a.a(cc.a.a(this.prefixText$1), i + 1);
    }
}
