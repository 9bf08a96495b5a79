/*
 * Overrides only the attribution hook of the engagement SDK's event. Campaign, experiment and
 * variant come from the attribution ManagerData has stored; when none is stored, no setter runs
 * and the event keeps whatever the base class set.
 */
package com.brinoren.sdk;

/**
 * The shared event model, taking its direct attribution from this SDK's own stored data.
 */
class ModelEvent extends com.talrevan.engagement.ModelEvent {

    ModelEvent(String eventName) {
        super(eventName);
    }

    @Override
    public void setDirectAttributionData() {
        ModelCommunicationChannelsAttribution attribution = FactoryManager.getInstance().getManager(ManagerData.class).loadCommunicationChannelsAttribution();
        if (attribution != null) {
            setCampaignId(attribution.getCampaignId());
            setExperimentId(attribution.getExperimentId());
            setVariantId(attribution.getVariantId());
        }
    }
}
