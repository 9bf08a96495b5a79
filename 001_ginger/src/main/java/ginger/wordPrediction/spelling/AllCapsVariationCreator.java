/*
 * Produces exactly one prefix variation per token: the token's text upper-cased with the JVM
 * default locale and tagged with the AllCaps similarity, so "usa" yields "USA"; the sentence-start
 * flag is ignored.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.Iterable;
import scala.package$;

public class AllCapsVariationCreator implements IPrefixVariationsCreator {
    public AllCapsVariationCreator() {
        IPrefixVariationsCreator$class.$init$(this);
    }

    @Override
    public Iterable getVariations(Token token, boolean isAtSentenceStart) {
        return (Iterable) package$.MODULE$.Seq().apply(scala.Predef$.MODULE$.wrapRefArray(new PrefixVariation[]{
                new PrefixVariation(token.text().toUpperCase(), Similarity$.MODULE$.AllCaps())}));
    }
}
