package com.talrevan.engagement;

/**
 * A class for containing a campaign model information.
 */
class ModelCampaign {

    // Define all private variables.
    private int campaignId;
    /**
     * Units are not fixed here; they must match those used for lastAppearance by the callers.
     */
    private int minTimeBetweenComm;
    private long lastAppearance;

    /**
     * A class constructor.
     */
    public ModelCampaign() {
    }

    /**
     * A class constructor.
     *
     * @param campaignId ID of the given campaign.
     * @param minTimeBetweenComm Minimum time between communication from a given campaign.
     * @param lastAppearance Last appearance time of the given communication.
     */
    public ModelCampaign(int campaignId, int minTimeBetweenComm, long lastAppearance) {
        // Plain holder: values are stored as given with no range checks.
        this.campaignId = campaignId;
        this.minTimeBetweenComm = minTimeBetweenComm;
        this.lastAppearance = lastAppearance;
    }

    /**
     * A class getter for the campaign ID.
     *
     * @return ID of the given campaign.
     */
    public int getCampaignId() {
        return this.campaignId;
    }

    /**
     * A class setter for the campaign ID.
     *
     * @param campaignId ID of the given campaign.
     */
    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    /**
     * A class getter for the minimum time between communication.
     *
     * @return Minimum time between communication from a given campaign.
     */
    public int getMinTimeBetweenComm() {
        return this.minTimeBetweenComm;
    }

    /**
     * A class setter for the minimum time between communication.
     *
     * @param minTimeBetweenComm Minimum time between communication from a given campaign.
     */
    public void setMinTimeBetweenComm(int minTimeBetweenComm) {
        this.minTimeBetweenComm = minTimeBetweenComm;
    }

    /**
     * A class getter for the last appearance time.
     *
     * @return Last appearance time of the given communication.
     */
    public long getLastAppearance() {
        return this.lastAppearance;
    }

    /**
     * A class setter for the last appearance time.
     *
     * @param lastAppearance Last appearance time of the given communication.
     */
    public void setLastAppearance(long lastAppearance) {
        this.lastAppearance = lastAppearance;
    }

}
