package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.cc;
import scala.collection.ba;
import scala.dw;

public class OriginalVariationCreator implements IPrefixVariationsCreator {

	public OriginalVariationCreator() {
		IPrefixVariationsCreator$class.$init$(this);
	}

	@Override
	public ba getVariations(Token prefix, boolean isFirstInSentence) {
		// The unchanged prefix as a single variation with full score 1.0; isFirstInSentence is not
		// used.
		return (ba) dw.a.a().a(cc.a.a((Object[]) new PrefixVariation[]{new PrefixVariation(prefix.text(), 1.0)}));
	}
}
