package com.brinoren.sdk;

/**
 * Supported in-app message types
 */
public enum EnumIAMType {
	/**
	 * Distinguishes between external and internal in-app messages.
	 */
	EXTERNAL,
	INTERNAL
	;

}
