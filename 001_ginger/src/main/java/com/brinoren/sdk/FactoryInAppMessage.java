/*
 * Declares a static tag string and a private constructor that ignores its argument.
 */
package com.brinoren.sdk;

class FactoryInAppMessage {
    private static final String LOG_TAG = FactoryManager.class.getSimpleName();

    private FactoryInAppMessage(boolean isInternalOrExternal){}
}
