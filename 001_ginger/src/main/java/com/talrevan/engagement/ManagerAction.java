/*
 * Turns an action type name and sub-type name into an EnumActionType and sends it to a handler for
 * configuration, initialization, device-id tests or in-app message tests. The handlers act through
 * managers from the FactoryManager singleton: ManagerData for stored ids and action-mode status,
 * ManagerPersistentData for events, ManagerGME for register responses and the current activity,
 * dialog and listener, and ManagerInAppMessage for showing a message. The device-id tests clear
 * some stored ids, then replay advertising-id and token updates taken from the parameters.
 */
package com.talrevan.engagement;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.talrevan.engagement.common.GMEDialog;

import java.lang.ref.WeakReference;
import java.util.Map;

class ManagerAction extends ModelManager {

	/**
	 * Used only when the new-installation test deletes the registration id.
	 */
	private Context mContext;
	
	ManagerAction(Context context) {
		super(EnumManagerType.ACTION);
        construct(context);
	}
	
	protected void construct(Context context) {
	    mContext = context;
	}

	/**
	 * A null or empty typeName does nothing; any parsed type other than the four handled cases is
	 * ignored.
	 */
	public void executeAction(String typeName, String subTypeName, Map<String, Object> parameters) {
	    if (TextUtils.isEmpty(typeName) == false) {
	        EnumActionType type = EnumActionType.parse(typeName, subTypeName);
	        switch (type) {
	            case CONFIGURATION :
	                executeConfigurationSubAction(type.getSubActionType(), parameters);
	                break;
                case INITIALIZATION :
                    executeInstallationSubAction(type.getSubActionType(), parameters);
                    break;
                case DEVICE_ID_TEST :
                    executeDeviceIdSubAction(type.getSubActionType(), parameters);
                    break;
                case IN_APP_MESSAGE_TEST :
                    executeInAppMessageSubTest(type.getSubActionType(), parameters);
                    break;
	            default:
	                break;
	        }
	    }
	}
	
    /**
     * STATUS is the only configuration sub-action handled here.
     */
    private void executeConfigurationSubAction(EnumActionType.EnumSubActionType subActionType, Map<String, Object> parameters) {
        switch (subActionType) {
            case STATUS:
                executeStatusAction(parameters);
                break;
            default:
        }
    }
	
    /**
     * The "status" value is cast to Boolean and saved as the action-mode status.
     */
    private void executeStatusAction(Map<String, Object> parameters) {
        if (UtilsGeneral.isEmpty(parameters) == false) {
            if (UtilsGeneral.isDataExists(parameters, "status") == true) {
                FactoryManager.getInstance().getManager(ManagerData.class).saveActionModeStatus((Boolean)parameters.get("status"));
            }
        }
    }
	
    private void executeInstallationSubAction(EnumActionType.EnumSubActionType subActionType, Map<String, Object> parameters) {
        switch (subActionType) {
            case DELETE_EVENTS:
                executeDeleteEventsAction(parameters);
                break;
            default:
        }
    }

    /**
     * The parameters are not read; all stored events are deleted.
     */
    private void executeDeleteEventsAction(Map<String, Object> parameters) {
        FactoryManager.getInstance().getManager(ManagerPersistentData.class).deleteAllEvents();
    }
    
    private void executeDeviceIdSubAction(EnumActionType.EnumSubActionType subActionType, Map<String, Object> parameters) {
        switch (subActionType) {
            case NEW_INSTALLATION_TEST:
                executeNewInstallationTest(parameters);
                break;
            case CHANGES_WHILE_INSTALLED_TEST:
                executeChangesWhileInstalledTest(parameters);
                break;
            case REINSTALLATION_TEST:
                executeReinstallationTest(parameters);
                break;
            case UPGRADE_TEST:
                executeUpgradeTest(parameters);
                break;
            case DATA_CLEAN_TEST:
                executeDataCleanTest(parameters);
                break;
            case RESET_ADVERTISE_ID_TEST:
                executeResetAdvertiseIdTest(parameters);
                break;
            case REINSTALLATION_AFTER_RESET_ADVERTISE_ID_TEST:
                executeReinstallationAfterResetAdvertiseIdTest(parameters);
                break;
            default:
        }
    }

    /**
     * The deletes run first so that the advertising-id and token updates that follow are not wiped
     * out.
     */
    private void executeNewInstallationTest(Map<String, Object> parameters) {
        FactoryManager.getInstance().getManager(ManagerData.class).deleteDeviceId();
        FactoryManager.getInstance().getManager(ManagerData.class).deleteAdvertisingId();
        FactoryManager.getInstance().getManager(ManagerData.class).deleteRegistrationId(mContext);
        executeAdvertisingIdAction(parameters);
        executeTokeAction(parameters);
    }
    
    /**
     * Same steps as the upgrade test: nothing is deleted before the updates.
     */
    private void executeChangesWhileInstalledTest(Map<String, Object> parameters) {
        executeAdvertisingIdAction(parameters);
        executeTokeAction(parameters);
    }
    
    /**
     * Only the device id is cleared; the advertising id and registration id are kept.
     */
    private void executeReinstallationTest(Map<String, Object> parameters) {
        FactoryManager.getInstance().getManager(ManagerData.class).deleteDeviceId();
        executeAdvertisingIdAction(parameters);
        executeTokeAction(parameters);
    }
    
    private void executeUpgradeTest(Map<String, Object> parameters) {
        executeAdvertisingIdAction(parameters);
        executeTokeAction(parameters);
    }
    
    private void executeDataCleanTest(Map<String, Object> parameters) {
    }
    
    private void executeResetAdvertiseIdTest(Map<String, Object> parameters) {
    }
    
    private void executeReinstallationAfterResetAdvertiseIdTest(Map<String, Object> parameters) {
    }

    /**
     * Needs "is_adid_action_needed" set to true and "advertise_id" present. Example:
     * {is_adid_action_needed: true, advertise_id: "a1"} calls updateAdvertisingId("a1"), while a
     * false flag or a missing id does nothing.
     */
    private void executeAdvertisingIdAction(Map<String, Object> parameters) {
        if (UtilsGeneral.isEmpty(parameters) == false) {
            if (UtilsGeneral.isDataExists(parameters, "is_adid_action_needed") == true &&
                    (Boolean)parameters.get("is_adid_action_needed") == true &&
                    UtilsGeneral.isDataExists(parameters, ADVERTISE_ID) == true) {
                FactoryManager.getInstance().getManager(ManagerData.class).updateAdvertisingId((String)parameters.get(ADVERTISE_ID));
            }
        }
    }

    /**
     * Needs the token flag and an Android Message under "message". It writes response_type_name
     * and responseType into the caller's map, so the map must be mutable, and ManagerGME receives
     * those added keys.
     */
    private void executeTokeAction(Map<String, Object> parameters) {
        if (UtilsGeneral.isEmpty(parameters) == false) {
            if (UtilsGeneral.isDataExists(parameters, "is_token_action_needed") == true &&
                    (Boolean)parameters.get("is_token_action_needed") == true &&
                    UtilsGeneral.isDataExists(parameters, "message") == true) {
                parameters.put("response_type_name", EnumRequestType.REGISTER.getRequestTypeName());
                Message message = (Message)parameters.get("message");
                // With "regId" present, a REGISTER success is reported; otherwise a failure is
                // reported with code -1 and the error_message string from the Message's data
                // Bundle.
                if (UtilsGeneral.isDataExists(parameters, REG_ID) == true) {
                    parameters.put("responseType", EnumResponseType.SUCCESS);
                    FactoryManager.getInstance().getManager(ManagerGME.class).onResponseSuccess(parameters, EnumRequestType.REGISTER, message);
                }
                else {
                    parameters.put("responseType", EnumResponseType.FAILED);
                    FactoryManager.getInstance().getManager(ManagerGME.class).onResponseFail(parameters, EnumRequestType.REGISTER, -1, message, message.getData().getString("error_message"));
                }
            }
        }
    }

    /**
     * SHOW_MESSAGE_TEST is the only in-app test sub-action handled.
     */
    private void executeInAppMessageSubTest(EnumActionType.EnumSubActionType subActionType, Map<String, Object> parameters) {
        switch (subActionType) {
            case SHOW_MESSAGE_TEST:
                executeShowMessageTest(parameters);
                break;
            default:
        }
    }

    /**
     * "operableDataExtras" must be a map and "iamBody" a JSON object string; the activity, dialog
     * reference and listener are taken from ManagerGME at the moment of the call.
     */
    private void executeShowMessageTest(Map<String, Object> parameters) {
        if (UtilsGeneral.isEmpty(parameters) == false) {
            if (UtilsGeneral.isDataExists(parameters, "operableDataExtras") == true &&
                    UtilsGeneral.isDataExists(parameters, "iamBody") == true) {
                Activity activity = FactoryManager.getInstance().getManager(ManagerGME.class).getActivityContext();
                WeakReference<GMEDialog> weakReferenceDialog = FactoryManager.getInstance().getManager(ManagerGME.class).getCurrentDialog();
                Map<String, Object> customData = (Map<String, Object>)parameters.get("operableDataExtras");
                Map<String, Object> inAppMessageData = UtilsJSON.jsonObjectStringToMap((String)parameters.get("iamBody"));
                IGMEMessageListener listeners = FactoryManager.getInstance().getManager(ManagerGME.class).getIGMEMessageListener();
                FactoryManager.getInstance().getManager(ManagerInAppMessage.class).handleInAppMessage(activity, weakReferenceDialog, customData, inAppMessageData, listeners);
            }
        }
    }
    
    /**
     * Parameter keys for the registration id and the advertising id.
     */
    private static final String REG_ID = "regId";
    private static final String ADVERTISE_ID = "advertise_id";

    private static final String LOG_TAG = ManagerAction.class.getSimpleName();
}
