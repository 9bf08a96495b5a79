/*
 * Keeps a process-wide registry that maps each manager class to one ModelManager instance, built
 * from a Context. init must run with a non-null context before getManager returns anything, and
 * until then every lookup yields null. isInitialized, getUninitializedClasses and
 * isBrinorenInitialized turn those lookups into readiness checks over the seven manager types.
 * free drops the singleton, so the next getInstance call starts with an empty registry.
 */
package com.brinoren.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class FactoryManager {
    private static final String LOG_TAG = FactoryManager.class.getSimpleName();

    /**
     * The field is volatile so that the double-checked locking in getInstance hands other threads
     * a fully constructed instance.
     */
    private static volatile FactoryManager sInstance = null;
    /**
     * Each class key holds at most one manager, so calling init again replaces every entry with a
     * new instance.
     */
    private Map<Class<?>, ModelManager> classTypes = new HashMap<Class<?>, ModelManager>();

    private FactoryManager(){
    }

    public static FactoryManager getInstance() {
        if (sInstance == null) {
            synchronized (FactoryManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (sInstance == null) {
                    sInstance = new FactoryManager();
                }
            }
        }
        return sInstance;
    }

    public static void free() {
        // This only clears the static reference, so callers still holding the old instance keep
        // its map and managers.
        sInstance = null;
    }

    // Init
    Context init(Context context) {
        return construct(context);
    }

    private Context construct(Context context) {
        // With a null context nothing is registered and the null is returned, leaving every
        // isInitialized check false.
        if (context != null) {

            // Initialize the types of classes
            if (classTypes == null) {
                classTypes = new HashMap<>();
            }

            // The managers are constructed in this order with the same context: settings, shared
            // preferences and persistent data first, then data, request, event and the main
            // manager.
            initType(ManagerSettings.class, new ManagerSettings(context));
            initType(ManagerSharedPreferences.class, new ManagerSharedPreferences(context));
            initType(ManagerPersistentData.class, new ManagerPersistentData(context));

            initType(ManagerData.class, new ManagerData(context));
            initType(ManagerRequest.class, new ManagerRequest(context));
            initType(ManagerEvent.class, new ManagerEvent(context));
            initType(ManagerBrinoren.class, new ManagerBrinoren(context));
        }

        return context;
    }

    /**
     * The type parameter T is unused, and getManager's cast relies on each call here pairing a
     * class with an instance of that same class, as every call in construct does.
     */
    private <T> void initType(Class<?> clazz, ModelManager value) {
        classTypes.put(clazz, value);
    }

    /**
     * A class that was never registered returns null, while a mismatched pairing would only fail
     * as a ClassCastException where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public<T extends ModelManager> T getManager(Class<T> clazz) {
        //noinspection SuspiciousMethodCalls
        return (T) classTypes.get(clazz);
    }

    public ArrayList<String> getUninitializedClasses() {
        ArrayList<String> uninitializedClasses = new ArrayList<>();

        // A label is added for each missing manager, so an empty list means all seven are
        // registered.
        if (!isInitialized(ManagerSettings.class)) uninitializedClasses.add("Manager Settings");
        if (!isInitialized(ManagerSharedPreferences.class)) uninitializedClasses.add("Manager SharedPreferences");
        if (!isInitialized(ManagerPersistentData.class)) uninitializedClasses.add("Manager Persistent Data");

        if (!isInitialized(ManagerData.class)) uninitializedClasses.add("Manager Data");
        if (!isInitialized(ManagerRequest.class)) uninitializedClasses.add("Manager Request");
        if (!isInitialized(ManagerEvent.class)) uninitializedClasses.add("Manager Event");
        if (!isInitialized(ManagerBrinoren.class)) uninitializedClasses.add("Manager Brinoren");

        return uninitializedClasses;
    }

    public boolean isBrinorenInitialized() {
        return  isInitialized(ManagerSettings.class) &&
                isInitialized(ManagerSharedPreferences.class) &&
                isInitialized(ManagerPersistentData.class) &&

                isInitialized(ManagerData.class) &&
                isInitialized(ManagerRequest.class) &&
                isInitialized(ManagerEvent.class) &&
                isInitialized(ManagerBrinoren.class)
                ;
    }

    public<T extends ModelManager> boolean isInitialized(Class<T> clazz) {
        // A manager counts as initialized only by having a non-null entry in the map.
        return getManager(clazz) != null;
    }
}
