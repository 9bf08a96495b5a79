/*
 * Keeps one process-wide registry that maps each manager class to a single manager instance built
 * from an Android Context. init fills it by building fifteen managers in a fixed sequence, each
 * stored under its own class key, and getManager and isInitialized look entries up by that key.
 * Readiness means only that a key has an entry. After free, the next getInstance starts with an
 * empty registry that needs init again.
 */
package com.talrevan.engagement;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class FactoryManager {

	// Generic constants
	private static final String LOG_TAG = FactoryManager.class.getSimpleName();

	// Singleton instance variable
	private static volatile FactoryManager sInstance = null;

	// Fields
	private Map<Class<?>, ModelManager> classTypes = new HashMap<>();

	// Singleton constructor
	private FactoryManager() {}

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, the inner
	 * check stops two threads that both saw null from each creating one, and the volatile field
	 * publishes the finished object.
	 */
	public static FactoryManager getInstance() {
		if (sInstance == null) {
			synchronized (FactoryManager.class) {
				if (sInstance == null) {
					sInstance = new FactoryManager();
				}
			}
		}

		return sInstance;
	}

	// Releases the factory with all its managers for the Garbage Collector
	public static void free() {
		// References already taken from getInstance keep their registry; only later getInstance
		// calls get a new, empty factory.
		sInstance = null;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Methods
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	Context init(Context context) {
		// Returns the context it was given, including null; a null context leaves the registry
		// unchanged.
		return construct(context);
	}

	private Context construct(Context context) {
		// Without a context no manager can be built
		if (context != null) {
			// The field initializer already creates the map, so this only matters if classTypes is
			// null at this point.
			if (classTypes == null) {
				classTypes = new HashMap<>();
			}

			// Every manager gets the same context and is constructed in the order of these lines;
			// calling init again replaces each entry with a fresh instance, because put overwrites
			// an existing key.
			initType(ManagerSettings.class, new ManagerSettings(context));
			initType(ManagerDeviceId.class, new ManagerDeviceId(context));
			initType(ManagerSharedPreferences.class, new ManagerSharedPreferences(context));
			initType(ManagerPersistentData.class, new ManagerPersistentData(context));
			initType(ManagerData.class, new ManagerData(context));
			initType(ManagerHttpRequest.class, new ManagerHttpRequest(context));
			initType(ManagerEvent.class, new ManagerEvent(context));
			initType(ManagerPushMessage.class, new ManagerPushMessage(context));
			initType(ManagerNotification.class, new ManagerNotification(context));
			initType(ManagerInAppMessage.class, new ManagerInAppMessage(context));
			initType(ManagerGME.class, new ManagerGME(context));
			initType(ManagerEventsStatistics.class, new ManagerEventsStatistics(context));
			initType(ManagerDeeplink.class, new ManagerDeeplink(context));
			initType(ManagerAdSmarts.class, new ManagerAdSmarts(context));
			initType(ManagerAction.class, new ManagerAction(context));
		}

		return context;
	}

	private <T> void initType(Class<?> classType, ModelManager manager) {
		classTypes.put(classType, manager);
	}

	/**
	 * The unchecked cast trusts that the entry under classType has that type, which holds for
	 * entries stored by construct. Returns null for any class never registered, including before
	 * init or after free.
	 */
	@SuppressWarnings("unchecked")
	public <T extends ModelManager> T getManager(Class<T> classType) {
		return (T) classTypes.get(classType);
	}

	/*
	 * Returns the names of the GME managers that did not initialize successfully
	 */

	public ArrayList<String> getUninitializedClasses() {
		// One label per missing manager, in registration order; an empty list means all fifteen
		// are present, and before init all fifteen labels come back.
		ArrayList<String> uninitializedClasses = new ArrayList<>();

		if (!isInitialized(ManagerSettings.class)) {
			uninitializedClasses.add("Manager Settings");
		}

		if (!isInitialized(ManagerDeviceId.class)) {
			uninitializedClasses.add("Manager Device Id");
		}

		if (!isInitialized(ManagerSharedPreferences.class)) {
			uninitializedClasses.add("Manager SharedPreferences");
		}

		if (!isInitialized(ManagerPersistentData.class)) {
			uninitializedClasses.add("Manager Persistent Data");
		}

		if (!isInitialized(ManagerData.class)) {
			uninitializedClasses.add("Manager Data");
		}

		if (!isInitialized(ManagerHttpRequest.class)) {
			uninitializedClasses.add("Manager Request");
		}

		if (!isInitialized(ManagerEvent.class)) {
			uninitializedClasses.add("Manager Event");
		}

		if (!isInitialized(ManagerPushMessage.class)) {
			uninitializedClasses.add("Manager Push Message");
		}

		if (!isInitialized(ManagerNotification.class)) {
			uninitializedClasses.add("Manager Notification");
		}

		if (!isInitialized(ManagerInAppMessage.class)) {
			uninitializedClasses.add("Manager In App Message");
		}

		if (!isInitialized(ManagerGME.class)) {
			uninitializedClasses.add("Manager GME");
		}

		if (!isInitialized(ManagerEventsStatistics.class)) {
			uninitializedClasses.add("Manager Events Statistics");
		}

		if (!isInitialized(ManagerDeeplink.class)) {
			uninitializedClasses.add("Manager Deeplink");
		}

		if (!isInitialized(ManagerAdSmarts.class)) {
			uninitializedClasses.add("Manager Ad Smart");
		}

		if (!isInitialized(ManagerAction.class)) {
			uninitializedClasses.add("Manager Action");
		}

		return uninitializedClasses;
	}

	/**
	 * Stops at the first missing manager; true exactly when getUninitializedClasses would return
	 * an empty list.
	 */
	public boolean isGMEInitialized() {
		return isInitialized(ManagerSettings.class) &&
			isInitialized(ManagerDeviceId.class) &&
			isInitialized(ManagerSharedPreferences.class) &&
			isInitialized(ManagerPersistentData.class) &&
			isInitialized(ManagerData.class) &&
			isInitialized(ManagerHttpRequest.class) &&
			isInitialized(ManagerEvent.class) &&
			isInitialized(ManagerPushMessage.class) &&
			isInitialized(ManagerNotification.class) &&
			isInitialized(ManagerInAppMessage.class) &&
			isInitialized(ManagerGME.class) &&
			isInitialized(ManagerEventsStatistics.class) &&
			isInitialized(ManagerDeeplink.class) &&
			isInitialized(ManagerAdSmarts.class) &&
			isInitialized(ManagerAction.class);
	}

	public <T extends ModelManager> boolean isInitialized(Class<T> classType) {
		return getManager(classType) != null;
	}

}
