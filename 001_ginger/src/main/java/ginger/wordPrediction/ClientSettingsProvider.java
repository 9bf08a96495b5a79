/*
 * Holds the current client settings and answers each flag query by reading them. Replacing the
 * settings clears the shared suggestion cache, because cached results were computed under the old
 * flags.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.ClientSettings;

public class ClientSettingsProvider implements IClientSettingsProvider {
    private final ISuggestionGeneratorCache cache;
    /**
     * Not final: setClientSettings swaps the whole object, and every query reads whichever object
     * is current.
     */
    private ClientSettings clientSettings;

    public ClientSettingsProvider(ClientSettings clientSettings, ISuggestionGeneratorCache cache) {
        this.clientSettings = clientSettings;
        this.cache = cache;
    }

    private ClientSettings clientSettings() {
        return this.clientSettings;
    }

    private void clientSettings_$eq(ClientSettings clientSettings) {
        this.clientSettings = clientSettings;
    }

    @Override
    public ClientSettings getSettings() {
        return this.clientSettings();
    }

    @Override
    public boolean isAutoReplaceOn() {
        return this.clientSettings().isAutoReplaceOn();
    }

    @Override
    public boolean isAutoSpacingOn() {
        return this.clientSettings().isAutoSpacingOn();
    }

    @Override
    public boolean isEmojiPredictionOn() {
        return this.clientSettings().isEmojiPredictionOn();
    }

    @Override
    public boolean isQuickFixOn() {
        return this.clientSettings().isQuickFixOn();
    }

    @Override
    public void setClientSettings(ClientSettings clientSettings) {
        // The cache is cleared before the swap. This matters because, for example, turning
        // auto-replace on changes which generator ByClientSettingsReplacementCandidateGenerator
        // picks for the same key.
        this.cache.clear();
        this.clientSettings_$eq(clientSettings);
    }
}
