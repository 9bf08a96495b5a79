/*
 * Carries two public boolean flags and has no methods.
 */
package com.evvofen.android.internal.lib.ws.response.objects;

public class UIRecommendations {
    public boolean markAsUnsure;
    public boolean replaceOriginalWithTopSuggestion;
}
