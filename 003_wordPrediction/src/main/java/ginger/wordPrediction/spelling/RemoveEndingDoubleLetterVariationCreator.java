/*
 * Offers one spelling variation for prefixes that end in a doubled letter: the prefix with its
 * last letter removed, tagged with Similarity.RemoveDoubleLetter, provided the shortened text is
 * in the vocabulary. The isFirstInSentence argument is not read.
 */
package ginger.wordPrediction.spelling;

import ginger.b.ai;
import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.Iterable;
import scala.collection.immutable.StringOps;
import scala.collection.immutable.StringOps$;
import scala.package$;

public class RemoveEndingDoubleLetterVariationCreator implements IPrefixVariationsCreator {
    private final IVocabulary vocabulary;

    public RemoveEndingDoubleLetterVariationCreator(IVocabulary vocabulary) {
        this.vocabulary = vocabulary;
        IPrefixVariationsCreator$class.$init$(this);
    }

    public Iterable getVariations(Token prefix, boolean isFirstInSentence) {
        // Three checks run in order: the text has at least 3 chars, its last two chars are equal,
        // and the text without its last char is in the vocabulary. Failing any check gives
        // ai.a.a(). For example, "bigg" yields "big" if "big" is known, while "ss" is too short.
        Iterable result = prefix.text().length() < 3?ai.a.a():(prefix.text().charAt(prefix.text().length() - 1) != StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(prefix.text()), prefix.text().length() - 2)?ai.a.a():(this.vocabulary.isInVocabulary((String)(new StringOps(Predef$.MODULE$.augmentString(prefix.text()))).dropRight(1))?(Iterable)package$.MODULE$.Seq().apply(Predef$.MODULE$.wrapRefArray((Object[])(new PrefixVariation[]{new PrefixVariation((String)(new StringOps(Predef$.MODULE$.augmentString(prefix.text()))).dropRight(1), Similarity$.MODULE$.RemoveDoubleLetter())}))):ai.a.a()));
        return result;
    }
}
