/*
 * Counts how many characters a suggestion adds beyond the typed prefix, ignoring apostrophes on
 * both sides.
 */
package ginger.wordPrediction.spelling;

import ginger.text.StringPredicates;

public class NumOfAdditionalCharactersCounter
        implements INumOfAdditionalCharactersCounter {
    private final char apostrophe;

    public NumOfAdditionalCharactersCounter() {
        this.apostrophe =  '\'';
    }

    public char apostrophe() {
        return this.apostrophe;
    }

    /**
     * Example: the suggestion don't (4 without its apostrophe) against the prefix do (2) gives 2;
     * a prefix longer than the suggestion gives a negative count.
     */
    public int count(final CharSequence suggestion, final String prefix) {
        return suggestion.length() - StringPredicates.INSTANCE.countChar(suggestion, apostrophe()) - (prefix.length() - StringPredicates.INSTANCE.countChar((CharSequence) prefix, apostrophe()));
    }
}
