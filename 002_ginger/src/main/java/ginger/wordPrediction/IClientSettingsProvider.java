/*
 * Holds client settings and reports whether auto spacing, auto replace and quick fix are on.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.ClientSettings;

public interface IClientSettingsProvider {
    ClientSettings getSettings();
    void setClientSettings(ClientSettings settings);
    boolean isAutoSpacingOn();
    boolean isAutoReplaceOn();
    boolean isQuickFixOn();
}
