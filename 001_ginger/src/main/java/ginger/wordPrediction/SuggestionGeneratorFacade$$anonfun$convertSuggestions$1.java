/*
 * Turns a DetailedSuggestion into a Suggestion, copying its text and flags and asking the
 * enclosing SuggestionGeneratorFacade for the suggestion type.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class SuggestionGeneratorFacade$$anonfun$convertSuggestions$1 extends AbstractFunction1 implements Serializable {
    private final SuggestionGeneratorFacade outer;

    public SuggestionGeneratorFacade$$anonfun$convertSuggestions$1(SuggestionGeneratorFacade $outer) {
        super();
        // Rejects a null facade at construction, since "throw null" raises a NullPointerException,
        // so apply can always call the facade.
        if ($outer == null) {
            throw null;
        }
        this.outer = $outer;
    }

    public final Suggestion apply(final DetailedSuggestion s) {
        return new Suggestion(s.stringText(), this.outer.ginger$wordPrediction$SuggestionGeneratorFacade$$getSuggestionTypeForBi(s), s.fromPersonalVocab(), s.autoReplace(), s.isUserTextFallback(), s.isEmoji());
    }

    @Override
    public final Object apply(final Object v1) {
        // Generic entry point; an argument that is not a DetailedSuggestion fails here with a
        // ClassCastException.
        return apply((DetailedSuggestion)v1);
    }
}
