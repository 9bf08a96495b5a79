/*
 * One of three answers a caller gets: SHOW, NONE or NOT_SUPPORTED.
 */
package com.talrevan.engagement;

/**
 * Whether an ad smart campaign says to show an ad.
 */
public enum GMEAdSmartReturnType {
    SHOW, NONE, NOT_SUPPORTED
}
