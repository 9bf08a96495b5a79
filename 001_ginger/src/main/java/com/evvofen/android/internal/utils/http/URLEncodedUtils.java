/*
 * Turns a parameter list into a form body by passing each name and value through URLEncoder in the
 * charset given by name.
 */
package com.evvofen.android.internal.utils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/** Form encoding (application/x-www-form-urlencoded) of parameters and single values. */
public class URLEncodedUtils {

	/** name1=value1&name2=value2..., names and values encoded in aCharset; a null value gives "name=". */
	public static String format(List<? extends NameValuePair> aParameters, String aCharset) {
		// The '&' goes before every pair but the first, so an empty list gives an empty string;
		// e.g. [(q, "a b"), (x, null)] in UTF-8 gives "q=a+b&x=", since URLEncoder writes a space
		// as '+'.
		StringBuilder result = new StringBuilder();
		for (NameValuePair parameter : aParameters) {
			if (result.length() > 0) {
				result.append('&');
			}
			result.append(encode(parameter.getName(), aCharset)).append('=');
			if (parameter.getValue() != null) {
				result.append(encode(parameter.getValue(), aCharset));
			}
		}
		return result.toString();
	}

	public static String encode(String aContent, String aCharset) {
		try {
			return URLEncoder.encode(aContent, aCharset);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name comes out as an unchecked IllegalArgumentException that
			// wraps the original exception.
			throw new IllegalArgumentException(e);
		}
	}
}
