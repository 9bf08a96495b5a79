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

    public int getErrorCode() {
        return errorCode;
    }

    public int getCommandType() {
        return commandType;
    }

    /** Code 1 is a request that failed on its way (network, server); others mean nothing was found. */
    public static boolean isProcessError(int errorCode) {
        return errorCode == 1;
    }

    public static boolean shouldRetryOnError(int errorCode) {
        return isProcessError(errorCode);
    }

    public static String getErrorMessageFromErrorCode(Context context, int errorCode, int commandType) {
        return isProcessError(errorCode) ? getDefaultErrorMessageForCommandType(context, commandType)
                : "No results";
    }

    public static String getDefaultErrorMessageForCommandType(Context context, int commandType) {
        return "Search request " + commandType + " failed";
    }
}
