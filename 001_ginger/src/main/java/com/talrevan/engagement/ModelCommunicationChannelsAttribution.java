package com.talrevan.engagement;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class that holds a communication channels attribution model.
 */
class ModelCommunicationChannelsAttribution {

    // Define all private variables.
    private int campaignId = -1;
    /**
     * -1 marks an id not set; the no-argument constructor keeps all three at -1.
     */
    private int experimentId = -1;
    private int variantId = -1;

    /**
     * A class constructor.
     */
    public ModelCommunicationChannelsAttribution() {
    }

    /**
     * A class constructor.
     *
     * @param campaignId A campaign unique identification number.
     * @param experimentId An experiment unique identification number.
     * @param variantId An experiment variant unique identification number.
     */
    public ModelCommunicationChannelsAttribution(int campaignId, int experimentId, int variantId) {
        this.campaignId = campaignId;
        this.experimentId = experimentId;
        this.variantId = variantId;
    }

    /**
     * A class getter for the campaign unique identification number.
     *
     * @return A campaign unique identification number.
     */
    public int getCampaignId() {
        return this.campaignId;
    }

    /**
     * A class setter for the campaign unique identification number.
     *
     * @param campaignId A campaign unique identification number.
     */
    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    /**
     * A class getter for the experiment unique identification number.
     *
     * @return An experiment unique identification number.
     */
    public int getExperimentId() {
        return this.experimentId;
    }

    /**
     * A class setter for the experiment unique identification number.
     *
     * @param experimentId An experiment unique identification number.
     */
    public void setExperimentId(int experimentId) {
        this.experimentId = experimentId;
    }

    /**
     * A class getter for the experiment variant unique identification number.
     *
     * @return An experiment variant unique identification number.
     */
    public int getVariantId() {
        return this.variantId;
    }

    /**
     * A class setter for the experiment variant unique identification number.
     *
     * @param variantId An experiment variant unique identification number.
     */
    public void setVariantId(int variantId) {
        this.variantId = variantId;
    }

    /**
     * A class method for handling informing of the attribution model in JSON format.
     *
     * @return A JSON containing attribution model data.
     */
    public String toJson() {
        // Define a JSON object that will be returned as a string.
        JSONObject jsonObject = new JSONObject();

        // Save the attribution model data to the JSON object and perform a check if everything was added successfully.
        try {
            // Save the required data.
            jsonObject.accumulate("campaignId", this.campaignId);
            // Keys are camelCase here and must match the names read in fromJson.
            jsonObject.accumulate("experimentId", this.experimentId);
            jsonObject.accumulate("variantId", this.variantId);
        } catch (JSONException eJSONException) {
            // Do nothing.
        }

        return jsonObject.toString();
    }

    /**
     * A class method for handling extracting the attribution model data from a JSON.
     *
     * @param jsonString A JSON string containing all the attribution model data.
     *
     * @return A class object related to the given JSON string or null in case of an empty string.
     */
    public static ModelCommunicationChannelsAttribution fromJson(String jsonString) {
        // Define a class object that will be returned.
        ModelCommunicationChannelsAttribution modelAttribution = null;

        // Try to extract the given JSON string.
        try {
            // Firstly, check if the JSON string is a null or empty and return null if so.
            if (!TextUtils.isEmpty(jsonString)) {
                // Initialize a new class object.
                modelAttribution = new ModelCommunicationChannelsAttribution();

                // Save the JSON string to a JSON object.
                JSONObject jsonObject = new JSONObject(jsonString);

                // Save the attribution model.
                // Extract the campaign ID data.
                modelAttribution.campaignId = jsonObject.getInt("campaignId");
                // Extract the experiment ID data.
                modelAttribution.experimentId = jsonObject.getInt("experimentId");
                // Extract the experiment variant ID data.
                modelAttribution.variantId = jsonObject.getInt("variantId");
            }
        } catch (JSONException eJSONException) {
            // Do nothing.
        }

        // On a parse error this is a partly filled object whose unread ids stay -1, not null.
        return modelAttribution;
    }

}
