/*
 * Singleton holder whose static initializer creates the one instance, which stores a ContactList
 * built over an empty buffer.
 */
package ginger.wordPrediction.personalization;

import ginger.text.BufferDefaults;

public final class ContactList$ {
    public static ContactList$ MODULE$ = null;

    static {
        new ContactList$();
    }

    private final IContactList empty;

    private ContactList$() {
        MODULE$ = this;
        empty = new ContactList(BufferDefaults.INSTANCE.getEmptyBuffer());
    }
}
