/*
 * A single, eagerly created registry that maps component names to their ComponentViewsProvider.
 * setComponentViewsProvider is synchronized, so components may register from any thread.
 */
package com.evvofen.android.internal.controller;

import com.evvofen.android.internal.controller.automation.ComponentViewsProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where the keyboard's components (suggestions bar, action bar, popups, arrows panel ...) register
 * the provider of their views' screen regions, by component name; a later registration under the
 * same name replaces the earlier one.
 */
public class KeyboardViewsProvider {

    private static final KeyboardViewsProvider sInstance = new KeyboardViewsProvider();

    /**
     * LinkedHashMap keeps first-registration order, and replacing a provider under an existing
     * name keeps its original position.
     */
    private final Map<String, ComponentViewsProvider> iProviders = new LinkedHashMap<String, ComponentViewsProvider>();

    public static KeyboardViewsProvider getInstance() {
        return sInstance;
    }

    public synchronized void setComponentViewsProvider(String aComponentName, ComponentViewsProvider aProvider) {
        iProviders.put(aComponentName, aProvider);
    }
}
