/*
 * Three in-app message types keyed by a stored string, with getIAMType as the reverse lookup.
 */
package com.talrevan.engagement;

/**
 * In-app message types. The description is what the database stores; the sub type (delayed,
 * inbox trigger) is set on the shared constant.
 */
enum EnumIAMType {
    EXTERNAL("external"), INTERNAL("internal"), NO_IAM("no_iam");

    private final String description;
    /**
     * Mutable on a shared enum constant, so a sub type set anywhere is seen by every user of that
     * constant until set again.
     */
    private String subType;

    EnumIAMType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * The type stored under the given description, or null for an unknown one.
     */
    public static EnumIAMType getIAMType(String description) {
        for (EnumIAMType type : values()) {
            // Exact, case-sensitive match; a null description matches nothing and gives null.
            if (type.description.equals(description)) {
                return type;
            }
        }
        return null;
    }
}
