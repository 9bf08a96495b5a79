/*
 * Offers a prefix in a different letter case. switchCaseIfNeeded picks the alternative text,
 * either lowercased or passed through aa.a.d. getVariations compares it with the token's text and,
 * when it differs, returns it as a single PrefixVariation. Its similarity depends on whether the
 * token starts a sentence.
 */
package ginger.wordPrediction.spelling;

import ginger.b.aa;
import ginger.b.ai;
import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.Iterable;
import scala.package$;

public class SwitchCaseVariationsCreator implements IPrefixVariationsCreator {
    public SwitchCaseVariationsCreator() {
        IPrefixVariationsCreator$class.$init$(this);
    }

    private String switchCaseIfNeeded(String text) {
        if (aa.a.a(text, aa.a.d()) && (text == null ? "I" != null : !text.equals("I")) && !text.startsWith("I'")) {
            // toLowerCase without a locale argument follows the JVM default locale.
            return text.toLowerCase();
        }
        return aa.a.d(text);
    }

    @Override
    public Iterable getVariations(Token prefix, boolean firstInSentence) {
        String switchedCase = switchCaseIfNeeded(prefix.text());
        String text = prefix.text();
        // Null-safe equality: when the case switch changes nothing, no variation is built and
        // ai.a.a() is returned.
        if (switchedCase == null ? text == null : switchedCase.equals(text)) {
            return ai.a.a();
        }
        double similarity;
        // At sentence start, when aa.a.i holds for the original text, the case change costs
        // nothing (similarity 1.0); anywhere else it scores Similarity.ChangeCase.
        if (firstInSentence && aa.a.i(prefix.originalText())) {
            similarity = 1.0d;
        } else {
            similarity = Similarity$.MODULE$.ChangeCase();
        }
        return (Iterable) package$.MODULE$.Seq().apply(Predef$.MODULE$.wrapRefArray((Object[]) new PrefixVariation[]{new PrefixVariation(switchedCase, similarity)}));
    }
}
