/*
 * Proposes prefixes with one letter inserted between two neighbouring chars of the input, timed
 * under PerfTimer. LetterVariationsSupplier walks the insertion points and calls
 * getVariationsForCharIndex for each one. That method asks missingLetters which letters fit there
 * and writes each into a template through MissingLetterMapper.
 */
package ginger.wordPrediction.spelling;

import ginger.support.PerfTimer;
import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.Iterable;
import scala.collection.IterableView$;
import scala.collection.c.ci;
import scala.collection.c.fi;

public class AddLetterVariationCreator implements IPrefixVariationsCreator {
    private final IMissingLetters missingLetters;

    @Override
    public Iterable getVariations(final Token prefix, final boolean isFirstInSentence) {
        return (Iterable) PerfTimer.instance.timed("addLetterVariation", new LetterVariationsSupplier(this, prefix));
    }

    public Iterable getVariationsForCharIndex(Token prefix, int i) {
        String prefixText = prefix.text();
        ci letters = this.missingLetters.getMissingLetters(fi.a.a(Predef$.MODULE$.augmentString(prefixText), i), fi.a.a(Predef$.MODULE$.augmentString(prefixText), i + 1));
        // Example: prefix "cat" with i = 0 gives the template "c$at", so a missing letter 'h'
        // yields "chat". One template is shared and rewritten for every letter, and the results
        // come lazily from the view.
        String beforePrefix = prefixText.substring(0, i+1);
        String afterPrefix = prefixText.substring(i+1);
        // '$' marks the slot that each missing letter is written into
        StringBuilder sb = new StringBuilder(prefix.text().length() + 1).append(beforePrefix).append('$').append(afterPrefix);
        return (Iterable) letters.view().map(new MissingLetterMapper(this, i, sb),  IterableView$.MODULE$.canBuildFrom());
    }

    public AddLetterVariationCreator(IMissingLetters missingLetters) {
        this.missingLetters = missingLetters;
        IPrefixVariationsCreator$class.$init$(this);
    }
}
