/*
 * Body of LegalPrefixVariationsCreator.getVariations: it asks the inner creator for variations of
 * the prefix, keeps the distinct ones whose prefix exists in a fresh HashSet, and returns that set
 * wrapped as a Scala mutable Set.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import java.util.HashSet;

import scala.collection.Iterable;
import scala.collection.mutable.Set;
import scala.collection.JavaConversions$;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class LegalPrefixVariationsCreator$$anonfun$getVariations$1 extends AbstractFunction0 implements Serializable{

    private final LegalPrefixVariationsCreator $outer;
    private final Token prefix$3;
    private final boolean isFirstInSentence$3;

    public LegalPrefixVariationsCreator$$anonfun$getVariations$1(LegalPrefixVariationsCreator $outer, Token prefix$3, boolean isFirstInSentence$3) {
       if ($outer == null) {
          throw null;
       } else {
          this.$outer = $outer;
          this.prefix$3 = prefix$3;
          this.isFirstInSentence$3 = isFirstInSentence$3;
       }
    }

    @Override
    public final Set apply() {
       // Despite its name, this holds the inner creator's unfiltered output; the filtering happens
       // in the foreach below.
       final Iterable filtered = $outer.inner.getVariations(this.prefix$3, this.isFirstInSentence$3);
       final HashSet result = new HashSet();
       filtered.foreach(new LegalPrefixVariationsCreator$$anonfun$getVariations$1$$anonfun$apply$1(this, result));

       // Distinctness follows PrefixVariation's equals and hashCode, and HashSet keeps no order,
       // so the inner creator's ordering is lost.
       return JavaConversions$.MODULE$.asScalaSet(result);
    }

    public LegalPrefixVariationsCreator ginger$wordPrediction$spelling$LegalPrefixVariationsCreator$$anonfun$$$outer() {
         return $outer;
    }
    
}
