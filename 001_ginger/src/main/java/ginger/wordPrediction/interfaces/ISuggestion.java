/*
 * One suggestion offered to the user: its text, plus flags for emoji, replacement and origin.
 */
package ginger.wordPrediction.interfaces;

public interface ISuggestion {
    public boolean autoReplace();

    public boolean fromPersonalVocab();

    public boolean isEmoji();

    public boolean isUserTextFallback();

    public String suggestionTypeForBi();

    public String text();
}
