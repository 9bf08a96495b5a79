/*
 * Gives subclasses protected shortcuts that pass straight through to the wrapped
 * InputMethodService held in mService, so child input methods can use service calls such as
 * getResources, setInputView or sendKeyChar as if they were the service. mService is not assigned
 * here, so a subclass must set it before calling any of them. The two exceptions are
 * getCurrentInputConnection, which asks the KeyboardController singleton instead, and
 * updateFullscreenMode, which does nothing.
 */
package com.evvofen.combinedime;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputConnection;

import com.evvofen.android.internal.controller.keyboard.KeyboardController;

/**
 * Forwards common {@link android.inputmethodservice.InputMethodService} calls to the wrapped service.
 */
public class CombinedInputMethodWrapper {
    /**
     * Target of nearly every call below; if it is still null when one of them runs, that call
     * throws NullPointerException.
     */
    protected InputMethodService mService;

    protected Resources getResources() {
        return mService.getResources();
    }

    protected void setInputView(View view) {
        mService.setInputView(view);
    }

    protected void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On SDK 26 and later the overload that takes a flags argument is used, and it passes
        // RECEIVER_EXPORTED; older devices get the two-argument form with no flags.
        if(Build.VERSION.SDK_INT >= 26 /* Build.VERSION_CODES.O */)
            mService.registerReceiver(receiver, filter, mService.RECEIVER_EXPORTED);
        else
            mService.registerReceiver(receiver, filter);
    }

    protected Object getSystemService(String name) {
        return mService.getSystemService(name);
    }

    protected void setCandidatesView(View view) {
        mService.setCandidatesView(view);
    }

    protected Context getApplicationContext() {
        return mService.getApplicationContext();
    }

    protected void unregisterReceiver(BroadcastReceiver iBroadcastReceiver) {
        mService.unregisterReceiver(iBroadcastReceiver);
    }

    protected InputConnection getCurrentInputConnection() {
        // The connection comes from the KeyboardController singleton rather than from mService, so
        // the two may differ.
        return KeyboardController.getInstance().getCurrentInputConnection();
    }

    protected LayoutInflater getLayoutInflater() {
        return mService.getLayoutInflater();
    }

    protected boolean isFullscreenMode() {
        return mService.isFullscreenMode();
    }

    protected boolean onEvaluateInputViewShown() {
        return mService.onEvaluateInputViewShown();
    }

    protected void sendDownUpKeyEvents(int keyEventCode) {
        mService.sendDownUpKeyEvents(keyEventCode);
    }

    protected void sendKeyChar(char ch) {
        mService.sendKeyChar(ch);
    }

    protected void requestHideSelf(int flags) {
        mService.requestHideSelf(flags);
    }

    /**
     * Empty body: the call is not forwarded to mService, and it is public while the other members
     * are protected.
     */
    public void updateFullscreenMode() {
    }

    protected void updateInputViewShown() {
        mService.updateInputViewShown();
    }

    protected String getString(int resId) {
        return mService.getString(resId);
    }

    protected ContentResolver getContentResolver() {
        return mService.getContentResolver();
    }

    protected void startActivity(Intent intent) {
        mService.startActivity(intent);
    }

    protected Dialog getWindow() {
        return mService.getWindow();
    }

    protected boolean isInputViewShown() {
        return mService.isInputViewShown();
    }


    protected void showStatusIcon(int iconResId) {
        mService.showStatusIcon(iconResId);
    }

    protected void hideStatusIcon() {
        mService.hideStatusIcon();
    }

    protected boolean sendDefaultEditorAction(boolean fromEnterKey) {
        return mService.sendDefaultEditorAction(fromEnterKey);
    }
}
