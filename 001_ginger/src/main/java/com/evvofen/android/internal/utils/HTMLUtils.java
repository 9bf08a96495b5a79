package com.evvofen.android.internal.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * A utility class for HTML operations 
 */
public class HTMLUtils {

    /**
     * The input is URL-decoded first, so a "+" becomes a space and "%xx" sequences are decoded. A
     * few entities are then replaced, and "&nbsp;" becomes a newline, not a space. Null input is
     * not handled.
     */
    public static String removeHtmlFromString(String aHTMLString) {
        try {
            aHTMLString = URLDecoder.decode(aHTMLString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        } catch (IllegalArgumentException e) {
        }
        aHTMLString = aHTMLString.replaceAll("&quot;", "\"");
        aHTMLString = aHTMLString.replaceAll("&amp;", "&");
        aHTMLString = aHTMLString.replaceAll("&rsquo;", "\u2019");
        aHTMLString = aHTMLString.replaceAll("&nbsp;", "\n");
        return aHTMLString;
    }


    /**
     * clean String as json object that cant support quotations 
     **/
    public static String getStringForJson(String aValue){
        String res = aValue;
        if (aValue==null) res="";
        else {
            res = aValue.replaceAll("\"", "|");
        }
        return res;
    }
}
