/*
 * Supplies the unchanged prefix as the only variation, with score 1.0; isFirstInSentence has no
 * effect on the result.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.Iterable;
import scala.package$;

public class OriginalVariationCreator implements IPrefixVariationsCreator {

	public OriginalVariationCreator() {
		IPrefixVariationsCreator$class.$init$(this);
	}

	@Override
	public Iterable getVariations(Token prefix, boolean isFirstInSentence) {
		return (Iterable) package$.MODULE$.Seq().apply(Predef$.MODULE$.wrapRefArray((Object[]) new PrefixVariation[]{new PrefixVariation(prefix.text(), 1.0)}));
	}
}
