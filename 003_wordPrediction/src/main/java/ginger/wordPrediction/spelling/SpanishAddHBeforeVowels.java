package ginger.wordPrediction.spelling;

import ginger.b.ai;
import ginger.wordPrediction.Token;

import scala.cc;
import scala.collection.ba;
import scala.collection.c.bz;
import scala.collection.c.ez;
import scala.collection.d.fb;
import scala.dw;
import scala.e.u;

/**
 * Adds one variation that puts an "h" before a prefix starting with a vowel, for Spanish only.
 */
public class SpanishAddHBeforeVowels implements IPrefixVariationsCreator {
    private final String lang;
    private final bz vowels;

    public SpanishAddHBeforeVowels(String language) {
        this.lang = language;
        IPrefixVariationsCreator$class.$init$(this);
        // Holds only lowercase unaccented vowels, so a prefix starting with an uppercase or
        // accented vowel gets no variation.
        this.vowels = (bz) cc.a.c().a(cc.a.a(new char[]{'a', 'e', 'i', 'o', 'u'}));
    }

    @Override
    public ba getVariations(Token prefix, boolean firstInSentence) {
        // Any language code starting with "es" counts as Spanish.
        if (this.lang.startsWith("es")) {
            if (vowels().e(u.a(ez.a.a(cc.a.a(prefix.text()), 0)))) {
                // Example: "ola" gives "hola" with similarity 0.9.
                return (ba) dw.a.a().a(cc.a.a((Object[]) new PrefixVariation[]{new PrefixVariation(new fb().d("h").d(prefix.text()).toString(), 0.9d)}));
            }
        }
        // Returned for other languages and for prefixes not starting with a listed vowel.
        return ai.a.a();
    }

    public bz vowels() {
        return this.vowels;
    }
}
