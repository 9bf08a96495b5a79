/*
 * Offers one prefix variation that drops a doubled final letter, but only when the shortened text
 * is a vocabulary word; otherwise it returns an empty buffer. For example, "tell" becomes "tel"
 * only if the vocabulary holds "tel", and the result is tagged with the remove-double-letter
 * similarity. The case-sensitivity argument is not used.
 */
package ginger.wordPrediction.spelling;

import ginger.text.BufferDefaults;
import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.Iterable;
import scala.collection.immutable.StringOps;
import scala.collection.immutable.StringOps$;
import scala.package$;

public class RemoveEndingDoubleLetterVariationCreator implements IPrefixVariationsCreator {
    private final IVocabulary vocabulary;

    public RemoveEndingDoubleLetterVariationCreator(IVocabulary v) {
        this.vocabulary = v;
        IPrefixVariationsCreator$class.$init$(this);
    }

    @Override
    public Iterable getVariations(Token prefix, boolean caseSensisive) {
        // Prefixes under three characters are skipped, so "ll" never yields "l".
        if (prefix.text().length() < 3)
            return BufferDefaults.INSTANCE.<PrefixVariation>getEmptyBuffer();
        char lastChar = prefix.text().charAt(prefix.text().length() - 1);
        char preLastChar = StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(prefix.text()), prefix.text().length() - 2);
        // The comparison is exact, so "teE" has no doubled letter and yields nothing.
        if (lastChar != preLastChar)
            return BufferDefaults.INSTANCE.<PrefixVariation>getEmptyBuffer();
        String textWithoutLastChar = (String) new StringOps(Predef$.MODULE$.augmentString(prefix.text())).dropRight(1);
        if (!this.vocabulary.isInVocabulary((CharSequence) textWithoutLastChar)) return BufferDefaults.INSTANCE.<PrefixVariation>getEmptyBuffer(); return (Iterable) package$.MODULE$.Seq().apply(Predef$.MODULE$.wrapRefArray((Object[]) new PrefixVariation[] {
                new PrefixVariation(textWithoutLastChar, Similarity$.MODULE$.RemoveDoubleLetter()) }));

    }
}
