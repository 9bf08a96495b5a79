/*
 * Read-only contract for a named string value, exposing its name and value.
 */
package com.evvofen.android.internal.utils.http;

public interface NameValuePair {

	public abstract String getValue();

	public abstract String getName();

}
