/*
 * Body of MultiplePrefixVariationsCreator.getVariations: concatenates every creator's variations,
 * in creator order, through a lazy view.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.Iterable;
import scala.collection.SeqView$;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class MultiplePrefixVariationsCreator$$anonfun$getVariations$1 extends AbstractFunction0 implements Serializable{

	/**
	 * Public so the per-creator function can read the prefix and the flag.
	 */
	public final Token prefix$1;
	public final boolean isFirstInSentence$1;
	private final MultiplePrefixVariationsCreator $outer;

	public MultiplePrefixVariationsCreator$$anonfun$getVariations$1(MultiplePrefixVariationsCreator $outer,Token prefix$1, boolean isFirstInSentence$1) {
		super();
		if ($outer == null) {
			throw null;
		}
		this.prefix$1 = prefix$1;
		this.isFirstInSentence$1 = isFirstInSentence$1;
		this.$outer=$outer;
	}

	@Override
	public Iterable apply() {
		 // The view calls the creators only when iterated, and again on each new traversal, so a
		 // caller that iterates twice queries every creator twice.
		 return (Iterable)$outer.creators.view().flatMap(new MultiplePrefixVariationsCreator$$anonfun$getVariations$1$$anonfun$apply$1(this),SeqView$.MODULE$.canBuildFrom());
	}



    }
