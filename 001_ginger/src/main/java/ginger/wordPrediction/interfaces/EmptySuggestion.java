/*
 * Placeholder ISuggestion with empty text and an empty suggestionTypeForBi, whose flags all report
 * false. Every method returns a constant, so an instance behaves the same wherever it is passed.
 */
package ginger.wordPrediction.interfaces;

public class EmptySuggestion implements ISuggestion
{
    private final String text = "";
    private final String suggestionTypeForBi = "";
    private final boolean fromPersonalVocab = false;


    @Override
    public boolean autoReplace() {
        return false;
    }

    @Override
    public boolean fromPersonalVocab() {
        return fromPersonalVocab;
    }

    @Override
    public boolean isEmoji() {
        return false;
    }

    @Override
    public boolean isUserTextFallback() {
        return false;
    }

    @Override
    public String suggestionTypeForBi() {
        return suggestionTypeForBi;
    }

    @Override
    public String text() {
        return text;
    }
}
