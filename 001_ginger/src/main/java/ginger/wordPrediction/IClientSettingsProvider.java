/*
 * Reads and replaces the client settings and reports whether each of four features is switched on.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.ClientSettings;

public interface IClientSettingsProvider {
    ClientSettings getSettings();
    void setClientSettings(ClientSettings clientSettings);

    boolean isEmojiPredictionOn();
    boolean isQuickFixOn();
    boolean isAutoReplaceOn();
    boolean isAutoSpacingOn();
}
