package com.brinoren.sdk;

/**
 * The possible values of a feature's status
 */
enum EnumFeatureStatus {
	/**
	 * Represents a feature's status; NO_STATUS stands for an unset value.
	 */
	ALWAYS_ACTIVE,
	INACTIVE,
	CONDITIONALLY_ACTIVE,
	NO_STATUS
	;

}
