package com.brinoren.sdk;

/**
 * holds the supported Android notification styles
 */
public enum EnumNotificationType {
	/**
	 * Each value maps to one Android notification style.
	 */
	BASIC,
	BIG_TEXT_STYLE,
	BIG_PICTURE_STYLE,
	INBOX_STYLE;

}
