package com.brinoren.sdk;

/**
 * holds the possible SDK class types
 */
enum EnumTBSdkClassType {
	/**
	 * These are labels for SDK class kinds; no behaviour is tied to them here.
	 */
	SETTINGS,
	SHARED_PREFERENCES,
	PERSISTENT, 
	DATA, 
	REQUEST,
	EVENT,
	TB_SDK,
	PERSISTENT_DATA_HEPLER
	;

}
