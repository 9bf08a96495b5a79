/*
 * Builds every accented spelling of a word by swapping characters for the accent forms that the
 * IAccents source returns for them. getAccentVariants starts from the word itself and walks the
 * positions left to right. At each position it adds what getVariantsAtIndex yields for every
 * spelling gathered so far, so accents at different positions combine. The whole computation runs
 * through TimedCache.getOrCompute under the "WordAccenter" key. accentsExist is fixed at
 * construction from whether the accent source was empty.
 */
package ginger.wordPrediction.spelling;

import ginger.text.TimedCache;

import scala.Predef$;
import scala.collection.GenTraversableOnce;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.Set;
import scala.collection.immutable.Set$;
import scala.collection.immutable.StringOps$;
import scala.collection.mutable.StringBuilder;
import scala.runtime.AbstractFunction0;
import scala.runtime.ObjectRef;
import scala.runtime.RichInt$;
import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractFunction1$mcVI$sp;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public class WordAccenter implements IWordAccenter {

    private final IAccents accents;
    private final boolean accentsExist;

    public WordAccenter(IAccents accents) {
        this.accents = accents;
        // Computed once here, so later changes to the IAccents contents are not reflected.
        this.accentsExist = !accents.isEmpty();
    }

    @Override
    public boolean accentsExist() {
        return accentsExist;
    }

    @Override
    public Set getAccentVariants(final String word) {
        return (Set) TimedCache.instance.getOrCompute("WordAccenter", new AbstractFunction0() {

            @Override
            public Set apply() {
                // Each character position extends the variants collected so far with its accented forms
                final ObjectRef accentVariants =
                        ObjectRef.create((Set) Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapRefArray(new String[]{word})));
                RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), word.length()).foreach$mVc$sp(new AbstractFunction1$mcVI$sp() {
                    @Override
                    public final Object apply(Object index) {
                        apply(BoxesRunTime.unboxToInt(index));
                        return BoxedUnit.UNIT;
                    }

                    public final void apply(int index) {
                        apply$mcVI$sp(index);
                    }

                    @Override
                    public void apply$mcVI$sp(final int index) {
                        // The new variants are unioned with the existing set, so the unaccented
                        // original and every earlier combination stay in the result. For example,
                        // with 'a' mapping to {á} and 'e' to {é}, "ae" gives {ae, áe} after index
                        // 0, then {ae, áe, aé, áé} after index 1.
                        accentVariants.elem = (Set) ((Set) accentVariants.elem).$plus$plus((GenTraversableOnce) ((Set) accentVariants.elem).flatMap(new AbstractFunction1() {
                            @Override
                            public final Object apply(Object variant) {
                                return apply((String) variant);
                            }

                            public final Set apply(String variant) {
                                // The index is applied to each variant rather than the original
                                // word; this works because substitution replaces one character
                                // with one character, so positions never shift.
                                return getVariantsAtIndex(variant, index);
                            }

                        }, Set$.MODULE$.canBuildFrom()));
                    }
                });
                return (Set) accentVariants.elem;
            }
        });
    }

    public Set getVariantsAtIndex(final String word,
                                 final int index) {
        // Looks up accents for the character currently at index; an empty result maps to an empty
        // set, so this position contributes nothing.
        Set accents = this.accents.getAccents(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(word), index));
        // One builder, seeded with the word, is shared by all accents of this position; each call
        // overwrites the same slot, and result() takes a fresh String snapshot, so earlier outputs
        // are not altered.
        final StringBuilder sb = new StringBuilder(0, word);
        return (Set) (accents.size() == 0
                ? Predef$.MODULE$.Set().apply(Nil$.MODULE$)
                : accents.map(new AbstractFunction1() {

            @Override
            public final Object apply(Object accent) {
                return apply(BoxesRunTime.unboxToChar(accent));
            }

            public final String apply(char accent) {
                sb.setCharAt(index, accent);
                return sb.result();
            }

        }, Set$.MODULE$.canBuildFrom()));
    }


}
