package com.yahoo.mobile.client.share.search.interfaces;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

/**
 * Sharing contract. Callers pass both sourceUrl and customUrl, and implementations are expected to
 * prefer customUrl when it is set.
 */
public interface IShare {

    /**
     * Method responsible for sharing a url via an intent chooser.
     * @param fragmentManager An instance of <code>FragmentManager</code>.
     * @param context The context that this is being called in.
     * @param title The title of the url being shared.
     * @param text The content to be shared via text if there is such UI.
     * @param sourceUrl The url being shared.
     * @param customUrl A custom url (this will be preferred).
     * @param location The location of this call.
     */
    void share(final Context context, final String title, final String text, final String sourceUrl, final String customUrl,
               final FragmentManager fragmentManager, final String location);
}
