/*
 * Base for managers: each keeps its EnumManagerType and must implement construct, which receives a
 * Context.
 */
package com.talrevan.engagement;

import android.content.Context;

/**
 * Base of the managers that FactoryManager builds and hands out.
 */
abstract class ModelManager {

    private final EnumManagerType type;

    ModelManager(EnumManagerType type) {
        this.type = type;
    }

    protected abstract void construct(Context context);
}
