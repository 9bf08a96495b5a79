// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): no Facebook app or
// server; sharing is never offered (canShow is false) and a share attempted anyway reports an error.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Callbacks registered for a request code get the activity results for that code. */
    interface ResultCallback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                private final Map<Integer, ResultCallback> callbacks = new HashMap<Integer, ResultCallback>();

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // The map is never filled, so this always answers false; the Facebook SDK
                    // hands results to its login callbacks.
                    ResultCallback callback = callbacks.get(requestCode);
                    return callback != null && callback.onActivityResult(resultCode, data);
                }
            };
        }
    }
}
