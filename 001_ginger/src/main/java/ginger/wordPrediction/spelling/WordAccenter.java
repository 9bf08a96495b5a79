package ginger.wordPrediction.spelling;

import ginger.text.TimedCache;

import scala.cc;
import scala.collection.ao;
import scala.collection.c.bs;
import scala.collection.c.bz;
import scala.collection.c.ca;
import scala.collection.c.ez;
import scala.collection.d.fb;
import scala.e.a_2;
import scala.e.aa;
import scala.e.ad;
import scala.e.g;
import scala.e.i;
import scala.e.t;
import scala.e.u;

/**
 * Produces spelling variants of a word by substituting accented characters at each position, with
 * results cached under the "WordAccenter" key.
 */
public class WordAccenter implements IWordAccenter {

    private final IAccents accents;
    private final boolean accentsExist;

    public WordAccenter(IAccents accents) {
        this.accents = accents;
        // Computed once, because the accent set does not change after construction.
        this.accentsExist = !accents.isEmpty();
    }

    @Override
    public boolean accentsExist() {
        return accentsExist;
    }

    @Override
    public bz getAccentVariants(final String word) {
        // The cache key shown is only the fixed name, not the word, so what TimedCache returns for
        // different words depends on how it keys entries.
        return (bz) TimedCache.instance.getOrCompute("WordAccenter", new a_2() {

            @Override
            public bz apply() {
                // Each character position extends the variants collected so far with its accented forms
                final aa accentVariants =
                        aa.a((bz) cc.a.c().a(cc.a.a(new String[]{word})));
                // Position i expands every variant produced so far, so a word with k accented
                // options at each of n positions yields up to (k+1)^n variants.
                ad.a.c(cc.a.a(0), word.length()).b(new i() {
                    @Override
                    public final Object apply(Object index) {
                        apply(u.e(index));
                        return t.a;
                    }

                    public final void apply(int index) {
                        apply$mcVI$sp(index);
                    }

                    @Override
                    public void apply$mcVI$sp(final int index) {
                        // Each variant is kept and joined by its variants at this index, so
                        // unaccented forms survive into later positions.
                        accentVariants.a = (bz) ((bz) accentVariants.a).a((ao) ((bz) accentVariants.a).flatMap(new g() {
                            @Override
                            public final Object apply(Object variant) {
                                return apply((String) variant);
                            }

                            public final bz apply(String variant) {
                                return getVariantsAtIndex(variant, index);
                            }

                        }, ca.a.f()));
                    }
                });
                return (bz) accentVariants.a;
            }
        });
    }

    /**
     * Returns one copy of the word per accent available for the character at index, or an empty
     * collection when none exist.
     */
    public bz getVariantsAtIndex(final String word,
                                 final int index) {
        bz accents = this.accents.getAccents(ez.a.a(cc.a.a(word), index));
        // The builder is reused, and each setChar overwrites the same position, so every result
        // differs from the word only at index.
        final fb sb = new fb(0, word);
        return (bz) (accents.size() == 0
                ? cc.a.c().a(bs.a)
                : accents.map(new g() {

            @Override
            public final Object apply(Object accent) {
                return apply(u.b(accent));
            }

            public final String apply(char accent) {
                sb.b(index, accent);
                return sb.v();
            }

        }, ca.a.f()));
    }


}
