/*
 * Holds the stored form of an event: the reported event's fields plus type ids, batching and
 * sending data, purchase fields and attribution ids. The attribution ids start at -1 and change
 * only through their setters or setDirectAttributionData.
 */
package com.talrevan.engagement;

import java.util.HashMap;
import java.util.Map;

/**
 * An event as it is stored in the Events table and sent in a flush request.
 */
public class ModelEvent extends ReportEvent {

    private int eventTypeId;
    private String eventTypeName;
    private String eventId;
    private String reasonRorBatching;
    /**
     * Stays 0 until setSendingDate is called.
     */
    private long sendingDate;
    /**
     * Set once at construction, so an event that is built and stored later keeps the earlier time
     * unless setDate replaces it.
     */
    private long date = System.currentTimeMillis();
    private String messageId;
    private Map<String, Object> extraData = new HashMap<>();
    /**
     * Purchase fields are kept here directly, because the class extends ReportEvent and not
     * ReportIAPEvent; there is no item price field.
     */
    private String basketId;
    private int itemQuantity;
    private String incentiveId;
    /**
     * -1 is the value kept while no attribution has been applied.
     */
    private int campaignId = -1;
    private int experimentId = -1;
    private int variantId = -1;

    public ModelEvent(String eventName) {
        super(eventName);
        // Replaces the parent's null attributes with an empty map, so callers can put entries into
        // getAttributes right away.
        setAttributes(new HashMap<String, Object>());
    }

    /**
     * Takes the campaign, experiment and variant ids of the stored communication channels
     * attribution, if any.
     */
    public void setDirectAttributionData() {
        // Loads the attribution again on every call, through the ManagerData that FactoryManager
        // hands out; nothing is cached on the event.
        ModelCommunicationChannelsAttribution attribution = FactoryManager.getInstance().getManager(ManagerData.class).loadCommunicationChannelsAttribution();
        // With no stored attribution, all three ids keep their current values, which are -1 unless
        // set; otherwise all three are overwritten together.
        if (attribution != null) {
            campaignId = attribution.getCampaignId();
            experimentId = attribution.getExperimentId();
            variantId = attribution.getVariantId();
        }
    }

    public int getEventTypeId() { return eventTypeId; }
    public void setEventTypeId(int eventTypeId) { this.eventTypeId = eventTypeId; }
    public String getEventTypeName() { return eventTypeName; }
    public void setEventTypeName(String eventTypeName) { this.eventTypeName = eventTypeName; }
    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public String getReasonRorBatching() { return reasonRorBatching; }
    public void setReasonRorBatching(String reasonRorBatching) { this.reasonRorBatching = reasonRorBatching; }
    public long getSendingDate() { return sendingDate; }
    public void setSendingDate(long sendingDate) { this.sendingDate = sendingDate; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public Map<String, Object> getExtraData() { return extraData; }
    public void setExtraData(Map<String, Object> extraData) { this.extraData = extraData; }
    public String getBasketId() { return basketId; }
    public void setBasketId(String basketId) { this.basketId = basketId; }
    public int getItemQuantity() { return itemQuantity; }
    public void setItemQuantity(int itemQuantity) { this.itemQuantity = itemQuantity; }
    public String getIncentiveId() { return incentiveId; }
    public void setIncentiveId(String incentiveId) { this.incentiveId = incentiveId; }
    public int getCampaignId() { return campaignId; }
    public void setCampaignId(int campaignId) { this.campaignId = campaignId; }
    public int getExperimentId() { return experimentId; }
    public void setExperimentId(int experimentId) { this.experimentId = experimentId; }
    public int getVariantId() { return variantId; }
    public void setVariantId(int variantId) { this.variantId = variantId; }
}
