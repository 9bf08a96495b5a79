/*
 * One process-wide instance loads the contacts once on a worker thread and hands them over on the
 * main thread. There the fields are swapped under the instance lock and the current listener gets
 * a copy. getInstance creates and loads only the first time; later calls just replace the
 * listener. After release, the next getInstance builds a new instance that loads again. Readers
 * use synchronized getters: the list comes back as clones, the user contact as the stored object.
 */
package com.evvofen.android.internal.view.wp;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The device's contacts (names and organizations, for word prediction) and the user's own
 * profile contact (for the user's e-mails), read in the background when the contacts permission
 * is granted; without it both are empty.
 */
public class ContactsManager {

    public interface ContactsManagerListener {
        void onLoadFinished(ArrayList<GingerContact> contactsList);
    }

    private static ContactsManager sInstance;

    private final Context iContext;
    private ContactsManagerListener iListener;
    private ArrayList<GingerContact> iContacts = new ArrayList<GingerContact>();
    /**
     * These start values stay until a load finishes, and remain if the permission is missing.
     */
    private GingerContact iUserContact = new GingerContact("", new ArrayList<String>(), new ArrayList<String>(), "");

    private ContactsManager(Context aContext) {
        // The application context is kept because the static instance can outlive any activity or
        // service that asks for it.
        iContext = aContext.getApplicationContext();
    }

    /** The one manager; the listener is told when the contacts have been (re)loaded. */
    public static synchronized ContactsManager getInstance(Context aContext, ContactsManagerListener aListener) {
        if (sInstance == null) {
            sInstance = new ContactsManager(aContext);
            // The listener is set before load so the first delivery can reach it; that delivery is
            // posted to the main looper and arrives later.
            sInstance.iListener = aListener;
            sInstance.load();
        } else {
            sInstance.iListener = aListener;
        }
        return sInstance;
    }

    private void load() {
        // Without the permission nothing is read and the listener is never called, so callers see
        // the empty start values.
        if (iContext.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both queries run on this thread, device contacts first and then the profile's
                // data rows, so the main thread never waits on the provider.
                final ArrayList<GingerContact> contacts = readContacts(ContactsContract.Data.CONTENT_URI);
                final ArrayList<GingerContact> profile = readContacts(
                        Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The swap holds the same lock as the getters, so each getter sees either
                        // the whole old list or the whole new one.
                        synchronized (ContactsManager.this) {
                            iContacts = contacts;
                            // An empty profile keeps the previous user contact rather than
                            // clearing it.
                            if (!profile.isEmpty()) {
                                iUserContact = profile.get(0);
                            }
                        }
                        // The listener is read when the result arrives, so after release the
                        // result is dropped, and after a later getInstance on this instance it
                        // goes to the newest listener.
                        if (iListener != null) {
                            iListener.onLoadFinished(getContactsListCopy());
                        }
                    }
                });
            }
        }, "ContactsManager").start();
    }

    /** One contact per raw contact id, with its name, e-mails, phone numbers and organization. */
    private ArrayList<GingerContact> readContacts(Uri aUri) {
        // The query gives one row per data item; grouping by the CONTACT_ID column merges these
        // rows into one entry, and LinkedHashMap keeps entries in the order their first row
        // arrived.
        LinkedHashMap<Long, GingerContact> byId = new LinkedHashMap<Long, GingerContact>();
        String[] projection = {ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1};
        Cursor c = null;
        try {
            c = iContext.getContentResolver().query(aUri, projection, null, null, null);
            while (c != null && c.moveToNext()) {
                long id = c.getLong(0);
                String mime = c.getString(1);
                String data = c.getString(2);
                // A row with a null DATA1 is skipped before any entry is made. A non-null row of
                // an unmatched type still creates an entry, which may keep a null name.
                if (data == null) {
                    continue;
                }
                GingerContact contact = byId.get(id);
                if (contact == null) {
                    contact = new GingerContact(null, new ArrayList<String>(), new ArrayList<String>(), null);
                    byId.put(id, contact);
                }
                if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
                    // A later name or organization row overwrites an earlier one, while e-mails
                    // and phone numbers add up.
                    contact.name = data;
                } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.email.add(data);
                } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.phoneNumber.add(data);
                } else if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.organization = data;
                }
            }
        } catch (RuntimeException e) {
            // the provider may refuse the query: no contacts then
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // After a query failure the rows read before it are still returned, and a null cursor
        // gives an empty list.
        return new ArrayList<GingerContact>(byId.values());
    }

    /**
     * Returns a new list holding each stored contact's clone().
     */
    public synchronized ArrayList<GingerContact> getContactsListCopy() {
        ArrayList<GingerContact> copy = new ArrayList<GingerContact>(iContacts.size());
        for (GingerContact contact : iContacts) {
            copy.add(contact.clone());
        }
        return copy;
    }

    /**
     * Unlike the list getter, this returns the stored object itself.
     */
    public synchronized GingerContact getUserContact() {
        return iUserContact;
    }

    /**
     * The static reference is cleared only if it still points here, so releasing an old manager
     * does not drop a newer one.
     */
    public synchronized void release() {
        iListener = null;
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
