/*
 * Callback run for each neighbor letter of the character at charIndex. It writes the neighbor into
 * both shared buffers at that index and calls the outer creator's addVariationsForNeighbor with
 * all the captured state plus that neighbor.
 */
package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;

import java.util.HashSet;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class MultipleReplaceLetterVariationsCreator$$anonfun$ginger$wordPrediction$spelling$MultipleReplaceLetterVariationsCreator$$addVariationsForFirstLevelIndex$1 extends AbstractFunction1 implements Serializable {

    public MultipleReplaceLetterVariationsCreator$$anonfun$ginger$wordPrediction$spelling$MultipleReplaceLetterVariationsCreator$$addVariationsForFirstLevelIndex$1(MultipleReplaceLetterVariationsCreator outer1, String prefixText1, HashSet set1, int charIndex1, GrowableCharBuffer textBuilder1, GrowableCharBuffer prefixBuilder1) {
        super();
        if (outer1 == null) throw null;
        outer = outer1;
        prefixText = prefixText1;
        set = set1;
        charIndex = charIndex1;
        textBuilder = textBuilder1;
        prefixBuilder = prefixBuilder1;
    }

    @Override
    public final Object apply(Object v1) {
        // The generic entry point used by Scala collections casts to RelatedLetter and returns
        // Unit; any other element type fails with ClassCastException.
        apply((RelatedLetter) v1);
        return BoxedUnit.UNIT;
    }

    public final void apply(RelatedLetter firstNeighbor) {
        // Both buffers must already hold the substituted letter when addVariationsForNeighbor
        // runs, since it receives them as they stand. Neither is restored here; the getVariations
        // loop puts the original letter back once all neighbors at this index are tried.
        textBuilder.setCharAt(charIndex, firstNeighbor.to());
        prefixBuilder.setCharAt(charIndex, firstNeighbor.to());
        outer.addVariationsForNeighbor(prefixText, set, charIndex, textBuilder, prefixBuilder, firstNeighbor);
    }

    private final MultipleReplaceLetterVariationsCreator outer;
    private final String prefixText;
    private final HashSet set;
    private final int charIndex;
    private final GrowableCharBuffer textBuilder;
    private final GrowableCharBuffer prefixBuilder;
}
