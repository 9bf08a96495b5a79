package com.talrevan.engagement;

/**
 *         Feature status: always active, inactive, conditionally active
 *         or no status.
 */
enum EnumFeatureStatus {
    /**
     * The order defines the ordinal values.
     */
    ALWAYS_ACTIVE,
    INACTIVE,
    CONDITIONALLY_ACTIVE,
    NO_STATUS
}
