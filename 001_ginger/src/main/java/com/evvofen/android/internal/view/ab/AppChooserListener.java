/*
 * Callbacks that report an app-and-action choice, a cancel along with the last selection, or a
 * chosen app with its action.
 */
package com.evvofen.android.internal.view.ab;

public interface AppChooserListener {

    public void appChosen(String selectedApp, String selectedAction, boolean newTab);
    public void onCancel(String lastSelectedAction, String lastSelectedApp);
    public void onGetAppChosen(String title, String ginger_action);

}
