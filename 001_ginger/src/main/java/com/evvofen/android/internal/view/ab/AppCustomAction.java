/*
 * Hook an AppAction can carry to run its own action, given a Context and an Intent.
 */
package com.evvofen.android.internal.view.ab;

import android.content.Context;
import android.content.Intent;

public interface AppCustomAction {

    public void startCustomAction(String action, Context context, Intent customAction);

}
