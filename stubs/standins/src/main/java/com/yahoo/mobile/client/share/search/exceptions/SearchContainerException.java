// Stand-in for the Yahoo Search SDK's error of a search container that can't be built.
package com.yahoo.mobile.client.share.search.exceptions;

public class SearchContainerException extends Exception {
    public SearchContainerException(String message, Throwable cause) {
        super(message, cause);
    }
}
