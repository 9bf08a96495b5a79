/*
 * Carries a campaign, experiment and variant id, each -1 until it is set through the
 * three-argument constructor, a setter or fromJson. toJson writes the three as integer keys, and
 * fromJson reads the same keys back.
 */
package com.brinoren.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the attribution parameters (campaign, experiment and variant ids).
 */
class ModelCommunicationChannelsAttribution {
    /**
     * -1 marks an id that was never assigned; the no-argument constructor keeps all three at -1.
     */
    private int campaignId = -1;
    private int experimentId = -1;
    private int variantId = -1;

    public ModelCommunicationChannelsAttribution() {
    }

    public ModelCommunicationChannelsAttribution(int campaignId, int experimentId, int variantId) {
        this.campaignId = campaignId;
        this.experimentId = experimentId;
        this.variantId = variantId;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public int getExperimentId() {
        return experimentId;
    }

    public void setExperimentId(int experimentId) {
        this.experimentId = experimentId;
    }

    public int getVariantId() {
        return variantId;
    }

    public void setVariantId(int variantId) {
        this.variantId = variantId;
    }

    /**
     * serialize current attribution object
     * @return serialized attribution
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("campaignId", this.campaignId);
            jsonObject.accumulate("experimentId", this.experimentId);
            jsonObject.accumulate("variantId", this.variantId);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    /**
     * deserialize new attribution object
     * @param jsonString
     * @return new deserialized object
     */
    public static ModelCommunicationChannelsAttribution fromJson(String jsonString) {
        // Returns null only for a null or empty string. Otherwise the object exists before parsing
        // and the catch does not reset it, so malformed text yields an object with all three ids
        // at -1.
        ModelCommunicationChannelsAttribution communicationChannelsAttribution = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                communicationChannelsAttribution = new ModelCommunicationChannelsAttribution();
                JSONObject jsonObject = new JSONObject(jsonString);
                // Keys are read in order, so the first missing or non-integer key stops reading.
                // The ids read before it are kept and the later ones stay -1; for example, a
                // missing "variantId" leaves only variantId at -1.
                communicationChannelsAttribution.campaignId = jsonObject.getInt("campaignId");
                communicationChannelsAttribution.experimentId = jsonObject.getInt("experimentId");
                communicationChannelsAttribution.variantId = jsonObject.getInt("variantId");
            }
        } catch (JSONException e) {
        }
        return communicationChannelsAttribution;
    }
}
