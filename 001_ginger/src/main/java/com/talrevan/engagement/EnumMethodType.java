/*
 * getName returns the constant's own name, GET or POST.
 */
package com.talrevan.engagement;

/**
 * HTTP methods of the network requests.
 */
public enum EnumMethodType {
    GET, POST;

    public String getName() {
        return name();
    }
}
