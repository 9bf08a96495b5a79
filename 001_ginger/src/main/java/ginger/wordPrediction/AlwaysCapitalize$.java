/*
 * Singleton decider that answers yes to both questions, for any sentence and any suggestion.
 */
package ginger.wordPrediction;

public final class AlwaysCapitalize$ implements IShouldCapitalizeFirstLetterDecider {
    public static AlwaysCapitalize$ MODULE$ = null;
    static { new AlwaysCapitalize$(); }

    private AlwaysCapitalize$() { MODULE$ = this; }

    @Override
    public boolean shouldCapitalizeBySentence(TokenizedSentence tokenizedSentence) {
        return true;
    }

    @Override
    public boolean shouldCapitalizeSuggestion(String suggestion) {
        return true;
    }
}
