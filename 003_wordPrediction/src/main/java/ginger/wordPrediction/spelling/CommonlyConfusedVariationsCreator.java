package ginger.wordPrediction.spelling;

import ginger.b.aa;
import ginger.b.ai;
import ginger.wordPrediction.Token;

import scala.cc;
import scala.collection.ba;
import scala.collection.c.ez;
import scala.dw;
import scala.e.ab;

public class CommonlyConfusedVariationsCreator implements IPrefixVariationsCreator {

    private final ICommonlyConfused commonlyConfused;
	
	public CommonlyConfusedVariationsCreator(ICommonlyConfused commonlyConfused) {
		super();
		this.commonlyConfused = commonlyConfused;
		IPrefixVariationsCreator$class.$init$(this);
	}

	@Override
	public ba getVariations(Token prefix, boolean isPrefixTokenFirstInSentence) {
		
		// The lookup is lower-cased to match the stored keys, so "Their" and "their" find the same
		// entry.
		String commonlyConfusedWord = commonlyConfused.getCommonlyConfused(prefix.text().toLowerCase());
		
    	// An unmapped word gives no variations, not a null.
    	if (commonlyConfusedWord == null) 
    		return ai.a.a();
    	else {
    		// keep the capitalization of the prefix's first letter
    		PrefixVariation result = new PrefixVariation(ab.a.d(cc.a.a(ez.a.a(cc.a.a(prefix.text()), 0))) ? aa.a.c(commonlyConfusedWord) : commonlyConfusedWord, 1.0);
    		return (ba) dw.a.a().a(cc.a.a((Object[]) new PrefixVariation[]{result}));	
    	}
	}

}
