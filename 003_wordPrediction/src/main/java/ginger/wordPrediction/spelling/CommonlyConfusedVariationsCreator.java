/*
 * Offers, for a prefix token, its word's commonly confused partner as a single prefix variation
 * with similarity 1.0, or the result of ai.a.a() when the word has no partner.
 */
package ginger.wordPrediction.spelling;

import ginger.b.aa;
import ginger.b.ai;
import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.Iterable;
import scala.collection.immutable.StringOps$;
import scala.package$;
import scala.runtime.RichChar$;

public class CommonlyConfusedVariationsCreator implements IPrefixVariationsCreator {

    private final ICommonlyConfused commonlyConfused;
	
	public CommonlyConfusedVariationsCreator(ICommonlyConfused commonlyConfused) {
		super();
		this.commonlyConfused = commonlyConfused;
		IPrefixVariationsCreator$class.$init$(this);
	}

	@Override
	public Iterable getVariations(Token prefix, boolean isPrefixTokenFirstInSentence) {
		
		// Lower-cased to match the table's lower-cased keys, so "Their" and "their" find the same
		// partner.
		String commonlyConfusedWord = commonlyConfused.getCommonlyConfused(prefix.text().toLowerCase());
		
    	if (commonlyConfusedWord == null) 
    		return ai.a.a();
    	else {
    		// keep the capitalization of the prefix's first letter
    		PrefixVariation result = new PrefixVariation(RichChar$.MODULE$.isUpper$extension(Predef$.MODULE$.charWrapper(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(prefix.text()), 0))) ? aa.a.c(commonlyConfusedWord) : commonlyConfusedWord, 1.0);
    		return (Iterable) package$.MODULE$.Seq().apply(Predef$.MODULE$.wrapRefArray((Object[]) new PrefixVariation[]{result}));	
    	}
	}

}
