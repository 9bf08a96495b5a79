// Stand-in for the Yahoo Search SDK's error of a search command: which command failed, how, and why.
package com.yahoo.mobile.client.share.search;

import android.content.Context;

public class SearchError {
    private final int commandType;
    private final int errorCode;
    private final String message;

    public SearchError(int commandType, int errorCode, String message) {
        this.commandType = commandType;
        this.errorCode = errorCode;
        this.message = message;
    }

    public static String getDefaultErrorMessageForCommandType(Context context, int commandType) {
        return "Search request " + commandType + " failed";
    }
}
