package com.talrevan.engagement;

/**
 * Key names for the strings carried with ad-smart data.
 */
@SuppressWarnings("WeakerAccess")
public class GMEAdSmartKey {

	// Key containing the incoming ad type
	public static final String TYPE = "GmeAdSmartTypeKey";

	// Key containing the incoming ad message
	public static final String MESSAGE = "GmeAdSmartMessageKey";

	// Key containing the ad return value
	public static final String RETURN = "GmeAdSmartReturnKey";
}
