/*
 * Filters AccountManager's accounts in two ways: a lowercase match on the account type, and a
 * check of the name against Android's e-mail pattern. An account named by anything other than an
 * address is therefore skipped.
 */
package com.evvofen.android.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/** The device's accounts as the app's screens offer them (e.g. the feedback sender's address). */
public class ContactsManager {

    /** The e-mail addresses of the device's Google accounts, each once, in the accounts' order. */
    public static ArrayList<String> getDeviceEmailGoogleAccounts(Context aContext) {
        LinkedHashSet<String> emails = new LinkedHashSet<String>();
        for (Account acc : AccountManager.get(aContext).getAccounts()) {
            // contains rather than equals also admits any type that merely includes com.google. An
            // account with a null type is skipped.
            if (acc.type != null && acc.type.toLowerCase().contains("com.google")
                    && Patterns.EMAIL_ADDRESS.matcher(acc.name).matches()) {
                emails.add(acc.name);
            }
        }
        return new ArrayList<String>(emails);
    }
}
