/*
 * Offers one extra spelling for Spanish input by putting 'h' in front of a prefix that starts with
 * a lowercase vowel. The language is fixed at construction and checked on every call; for any
 * other language, or a prefix that starts otherwise, getVariations returns ai.a.a() instead.
 */
package ginger.wordPrediction.spelling;

import ginger.b.ai;
import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.Iterable;
import scala.collection.immutable.Set;
import scala.collection.immutable.StringOps$;
import scala.collection.mutable.StringBuilder;
import scala.package$;
import scala.runtime.BoxesRunTime;

public class SpanishAddHBeforeVowels implements IPrefixVariationsCreator {
    private final String lang;
    private final Set vowels;

    public SpanishAddHBeforeVowels(String language) {
        this.lang = language;
        IPrefixVariationsCreator$class.$init$(this);
        // Only lowercase, unaccented vowels are listed, so a prefix starting with 'A' or 'á' gets
        // no variation.
        this.vowels = (Set) Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapCharArray(new char[]{'a', 'e', 'i', 'o', 'u'}));
    }

    @Override
    public Iterable getVariations(Token prefix, boolean firstInSentence) {
        // Matches "es" and any longer code starting with it, such as "es-MX".
        if (this.lang.startsWith("es")) {
            // Reads index 0 of the prefix text, so an empty prefix under a Spanish language throws
            // StringIndexOutOfBoundsException.
            if (vowels().contains(BoxesRunTime.boxToCharacter(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(prefix.text()), 0)))) {
                // Example: prefix "ola" yields the single variation "hola" with similarity 0.9.
                return (Iterable) package$.MODULE$.Seq().apply(Predef$.MODULE$.wrapRefArray((Object[]) new PrefixVariation[]{new PrefixVariation(new StringBuilder().append("h").append(prefix.text()).toString(), 0.9d)}));
            }
        }
        return ai.a.a();
    }

    public Set vowels() {
        return this.vowels;
    }
}
