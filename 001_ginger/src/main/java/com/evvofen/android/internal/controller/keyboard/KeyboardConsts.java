/*
 * Shared key codes; Enter is 10, the newline character's code.
 */
package com.evvofen.android.internal.controller.keyboard;

public class KeyboardConsts
    {

    public static final int ENTER_KEY_CODE = 10;

    }
