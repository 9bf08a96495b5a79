package com.brinoren.sdk;

/**
 * holds general string helper constants
 */
public class ConfigGeneral {
    /**
     * Static and non-final, so any code in the package could reassign these shared values.
     */
    public static String STR_EMPTY = "";
    /**
     * Meant for comparing compareTo-style results against zero.
     */
    public static int STR_EQUAL = 0;
}
