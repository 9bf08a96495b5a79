/*
 * Mutable holder for four keyboard feature flags: the constructor sets all four together, and the
 * setters change them one at a time.
 */
package ginger.wordPrediction.interfaces;

public class ClientSettings
{
    private boolean autoReplace;
    private boolean quickFix;
    private boolean autoSpacing;
    private boolean emojiPrediction;

    public ClientSettings(boolean autoReplace, boolean quickFix, boolean autoSpacing, boolean emojiPrediction)
    {
        this.autoReplace = autoReplace;
        this.quickFix = quickFix;
        this.autoSpacing = autoSpacing;
        this.emojiPrediction = emojiPrediction;
    }

    public boolean isAutoReplaceOn() {
        return this.autoReplace;
    }

    public boolean isAutoSpacingOn() {
        return this.autoSpacing;
    }

    public boolean isEmojiPredictionOn()
    {
        return this.emojiPrediction;
    }

    /**
     * Quick fix reports on whenever auto replace is on, even if its own flag is false; for
     * example, autoReplace true with quickFix false gives true.
     */
    public boolean isQuickFixOn() {
        return quickFix || autoReplace;
    }
    /**
     * Turning auto replace off makes isQuickFixOn fall back to the quickFix flag alone.
     */
    public void setAutoReplace(boolean autoReplace) {
        this.autoReplace = autoReplace;
    }

    public void setAutoSpacing(boolean autoSpacing) {
        this.autoSpacing = autoSpacing;
    }

    public void setEmojiPrediction(boolean emojiPrediction) {
        this.emojiPrediction = emojiPrediction;
    }

    public void setQuickFix(boolean quickFix) {
        this.quickFix = quickFix;
    }

    @Override
    public String toString() {
        return "AutoReplace="+ autoReplace +"; QuickFix="+ quickFix +"; AutoSpacing="+autoSpacing;
    }
}
