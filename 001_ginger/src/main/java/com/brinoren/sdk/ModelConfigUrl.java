/*
 * Holds two config URL strings, a current one and a previous one, read and replaced through plain
 * accessors; both stay null until set.
 */
package com.brinoren.sdk;

/**
 * Holds the current and the previous config urls.
 */
class ModelConfigUrl {

    private String configUrlCurr;
    private String configUrlPrev;

    public ModelConfigUrl() {
    }

    public String getConfigUrlCurr() {
        return configUrlCurr;
    }

    public void setConfigUrlCurr(String configUrlCurr) {
        this.configUrlCurr = configUrlCurr;
    }

    public String getConfigUrlPrev() {
        return configUrlPrev;
    }

    public void setConfigUrlPrev(String configUrlPrev) {
        this.configUrlPrev = configUrlPrev;
    }
}
