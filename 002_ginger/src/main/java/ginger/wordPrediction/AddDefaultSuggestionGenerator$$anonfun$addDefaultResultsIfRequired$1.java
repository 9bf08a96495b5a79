/*
 * Function1 that turns a WordWithFrequency into a DetailedSuggestion, used when
 * AddDefaultSuggestionGenerator maps the trie's top unigrams.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class AddDefaultSuggestionGenerator$$anonfun$addDefaultResultsIfRequired$1 extends AbstractFunction1 implements Serializable {
    public AddDefaultSuggestionGenerator$$anonfun$addDefaultResultsIfRequired$1(AddDefaultSuggestionGenerator $outer) {
    }

    /**
     * Copies word and frequency, passes 1 as the second argument, and fills the last six arguments
     * with the apply default values from DetailedSuggestion$.
     */
    public final DetailedSuggestion apply(WordWithFrequency it) {
        return new DetailedSuggestion(it.word(), 1, it.frequency(), DetailedSuggestion$.MODULE$.apply$default$4(),
                DetailedSuggestion$.MODULE$.apply$default$5(), DetailedSuggestion$.MODULE$.apply$default$6(),
                DetailedSuggestion$.MODULE$.apply$default$7(), DetailedSuggestion$.MODULE$.apply$default$8(),
                DetailedSuggestion$.MODULE$.apply$default$9());
    }

    @Override
    public final Object apply(Object obj) {
        return apply((WordWithFrequency) obj);
    }
}
