package com.brinoren.sdk;

import android.content.Context;

/**
 * abstract model object which can be extended by other model managers
 */
abstract class ModelManager {

    private EnumTBSdkClassType type = null;

    public ModelManager(EnumTBSdkClassType type) {
        this.type = type;
    }

    public EnumTBSdkClassType getManager() {
        return this.type;
    }

    public void setManager(EnumTBSdkClassType newType) {
        this.type = newType;
    }

    /**
     * Receives the Context needed for setup; its use depends on each subclass.
     */
    protected abstract void construct(Context context);
}
