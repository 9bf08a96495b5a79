/*
 * An immutable pair whose two fields are set once in the constructor; toString joins them with "="
 * and does no encoding, so a null value prints as "null".
 */
package com.evvofen.android.internal.utils.http;

/** A plain name/value pair, e.g. one parameter of a form-encoded request. */
public class BasicNameValuePair implements NameValuePair {
	private final String name;
	private final String value;

	public BasicNameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
