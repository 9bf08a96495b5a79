/*
 * Holds the document result that Gson binds from a corrections response, exposing it through a
 * plain getter and setter.
 */
package com.evvofen.android.internal.lib.ws.response;

import com.google.gson.annotations.SerializedName;

class GingerCorrectionsResult {
    /**
     * Gson matches the "GingerTheDocumentResult" JSON key here; without the annotation it would
     * expect the key "gingerDocumentResult".
     */
    @SerializedName("GingerTheDocumentResult")
    private GingerDocumentResult gingerDocumentResult;

    public GingerDocumentResult getGingerDocumentResult() {
        return gingerDocumentResult;
    }

    public void setGingerDocumentResult(final GingerDocumentResult gingerDocumentResult) {
        this.gingerDocumentResult = gingerDocumentResult;
    }
}
