package com.talrevan.engagement;

import android.text.TextUtils;

/**
 *         The action types splits to action type and subaction type. For example
 *         the action type can be 'CONFIGURATION' while the subaction type can be
 *         STATUS, DELETE_EVENTS , etc.
 */
enum EnumActionType {
    // Action type
    CONFIGURATION(0, "configuration", null),

    // Action type
    INITIALIZATION(1, "initialization", null),

    // Action type
    DEVICE_ID_TEST(2, "device_id_test", null), IN_APP_MESSAGE_TEST(3, "in_app_message_test", null), NONE(4, "none", null);
    // Action type
    private static final String ACTION_TYPE_CONFIGURATION = "configuration";
    /**
     * Names are compared ignoring case, so "Configuration" matches too.
     */
    private static final String ACTION_TYPE_INITIALIZATION = "initialization";
    private static final String ACTION_TYPE_DEVICE_ID_TEST = "device_id_test";
    // Subaction type
    private static final String SUB_ACTION_TYPE_DATA_CLEAN_TEST = "data_clean_test";
    // Action type
    private static final String ACTION_TYPE_IN_APP_MESSAGE_TEST = "in_app_message_test";
    private int id;
    private String description;
    /**
     * The constructor never sets this field. It is filled in only by parse and is shared by
     * everyone, because enum constants are singletons.
     */
    private EnumSubActionType subActionType;
    // subaction type
    private static final String SUB_ACTION_TYPE_STATUS = "status";
    private static final String SUB_ACTION_TYPE_DELETE_EVENTS = "delete_events";
    private static final String SUB_ACTION_TYPE_NEW_INSTALLATION_TEST = "new_installation_test";
    private static final String SUB_ACTION_TYPE_CHANGES_WHILE_INSTALLED_TEST = "changes_while_installed_test";
    private static final String SUB_ACTION_TYPE_REINSTALLATION_TEST = "reinstallation_test";
    private static final String SUB_ACTION_TYPE_UPGRADE_TEST = "upgrade_test";
    private static final String SUB_ACTION_TYPE_RESET_ADVERTISE_ID_TEST = "reset_advertise_id_test";
    private static final String SUB_ACTION_TYPE_REINSTALLATION_AFTER_RESET_ADVERTISE_ID_TEST = "reinstallation_after_reset_advertise_id_test";
    private static final String SUB_ACTION_TYPE_SHOW_MESSAGE_TEST = "show_message_test";

    /**
     * Instantiates a new enum action type.
     *
     * @param id          the id
     * @param description the description
     * @param subAction   the sub action (not stored)
     */
    EnumActionType(int id, String description, EnumSubActionType subAction) {
        // The subAction argument is ignored, so each constant starts with a null sub action.
        this.id = id;
        this.description = description;
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the id.
     *
     * @param id the new id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Gets the description.
     *
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description.
     *
     * @param description the new description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Gets the sub action type.
     *
     * @return the sub action type
     */
    public EnumSubActionType getSubActionType() {
        return subActionType;
    }

    /**
     * Sets the sub action type.
     *
     * @param subActionType the new sub action type
     */
    public void setSubActionType(EnumSubActionType subActionType) {
        this.subActionType = subActionType;
    }

    /**
     * Parses the action type.
     *
     * @param value the value
     * @return the enum action type
     */
    public static EnumActionType parse(final String value, final String subActionValue) {
        // Any value that isn't recognized, as well as null or empty, gives NONE, and NONE's sub
        // action is left unchanged.
        EnumActionType type = NONE;
        if (!TextUtils.isEmpty(value)) {
            if (value.equalsIgnoreCase(ACTION_TYPE_CONFIGURATION)) {
                type = CONFIGURATION;
                // This changes the shared CONFIGURATION constant, so a later parse call overwrites
                // the sub action any earlier caller saw.
                type.setSubActionType(parse(subActionValue));
            } else if (value.equalsIgnoreCase(ACTION_TYPE_INITIALIZATION)) {
                type = INITIALIZATION;
                type.setSubActionType(parse(subActionValue));
            } else if (value.equalsIgnoreCase(ACTION_TYPE_DEVICE_ID_TEST)) {
                DEVICE_ID_TEST.setSubActionType(parse(subActionValue));
                type = DEVICE_ID_TEST;
            } else if (value.equalsIgnoreCase(ACTION_TYPE_IN_APP_MESSAGE_TEST)) {
                IN_APP_MESSAGE_TEST.setSubActionType(parse(subActionValue));
                type = IN_APP_MESSAGE_TEST;
            }

        }
        return type;
    }

    /**
     * Parses the sub action value.
     *
     * @param value the value
     * @return the enum sub action value
     */
    public static EnumSubActionType parse(final String value) {
        // A null, empty or unknown value maps to NONE and never to null.
        if (!TextUtils.isEmpty(value)) {
            if (value.equalsIgnoreCase(SUB_ACTION_TYPE_STATUS)) {
                return EnumSubActionType.STATUS;
            } else if (value.equalsIgnoreCase(SUB_ACTION_TYPE_DELETE_EVENTS)) {
                return EnumSubActionType.DELETE_EVENTS;
            } else if (value.equalsIgnoreCase(SUB_ACTION_TYPE_NEW_INSTALLATION_TEST)) {
                return EnumSubActionType.NEW_INSTALLATION_TEST;
            } else if (value.equalsIgnoreCase(SUB_ACTION_TYPE_CHANGES_WHILE_INSTALLED_TEST)) {
                return EnumSubActionType.CHANGES_WHILE_INSTALLED_TEST;
            } else if (value.equalsIgnoreCase(SUB_ACTION_TYPE_REINSTALLATION_TEST)) {
                return EnumSubActionType.REINSTALLATION_TEST;
            } else if (value.equalsIgnoreCase(SUB_ACTION_TYPE_UPGRADE_TEST)) {
                return EnumSubActionType.UPGRADE_TEST;
            } else if (value.equalsIgnoreCase(SUB_ACTION_TYPE_DATA_CLEAN_TEST)) {
                return EnumSubActionType.DATA_CLEAN_TEST;
            } else if (value.equalsIgnoreCase(SUB_ACTION_TYPE_RESET_ADVERTISE_ID_TEST)) {
                return EnumSubActionType.RESET_ADVERTISE_ID_TEST;
            } else if (value.equalsIgnoreCase(SUB_ACTION_TYPE_REINSTALLATION_AFTER_RESET_ADVERTISE_ID_TEST)) {
                return EnumSubActionType.REINSTALLATION_AFTER_RESET_ADVERTISE_ID_TEST;
            } else if (value.equalsIgnoreCase(SUB_ACTION_TYPE_SHOW_MESSAGE_TEST)) {
                return EnumSubActionType.SHOW_MESSAGE_TEST;
            }
        }
        return EnumSubActionType.NONE;
    }

    /**
     * Enum of subaction, such as status, new installation test, reinstallation
     * test,etc.
     */
    enum EnumSubActionType {
        STATUS,
        DELETE_EVENTS,
        NEW_INSTALLATION_TEST,
        CHANGES_WHILE_INSTALLED_TEST,
        REINSTALLATION_TEST,
        UPGRADE_TEST,
        DATA_CLEAN_TEST,
        RESET_ADVERTISE_ID_TEST,
        REINSTALLATION_AFTER_RESET_ADVERTISE_ID_TEST,
        SHOW_MESSAGE_TEST,
        NONE
    }
}
