package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.ba;
import scala.collection.ew;
import scala.df;
import scala.e.a_2;

public final class MultiplePrefixVariationsCreator$$anonfun$getVariations$1 extends a_2 implements df{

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
	public ba apply() {
		 // This joins every creator's variations in creator order without removing duplicates.
		 return (ba)$outer.creators.j_().flatMap(new MultiplePrefixVariationsCreator$$anonfun$getVariations$1$$anonfun$apply$1(this),ew.a.a());
	}



    }
