package ginger.wordPrediction.personalization;

import ginger.b.aa;
import ginger.b.ai;
import ginger.b.z;

import scala.bw;
import scala.bx;
import scala.c.at;
import scala.cc;
import scala.collection.ap;
import scala.dg;
import scala.e.ab;

public  class ContactList implements IContactList {
    private ap ginger$wordPrediction$personalization$ContactList$$entries;
    private ap newEntries;

    public  ContactList(ap entries) {
        this.ginger$wordPrediction$personalization$ContactList$$entries = entries;
        this.newEntries = ai.a.a();
    }

    /**
     * Relies on the entries being sorted, as the search compares against entries by index.
     */
    private int binarySearch(final String searchTerm) {
        return z.a.a(searchTerm, this.ginger$wordPrediction$personalization$ContactList$$entries().size(),
                new ContactList$$anonfun$binarySearch$1(this), at.a);
    }

    private int find(String word) {
        int index = this.binarySearch(word);
        Object entry;
        // The search result is only trusted when the entry at that index equals the word exactly;
        // any other outcome reports -1.
        if (index >= 0 && ((entry = this.ginger$wordPrediction$personalization$ContactList$$entries().f(index)) == null ? word == null : entry.equals(word))) {
            return index;
        } else {
            return -1;
        }
    }

    private String getWordWithCorrectCase(String word) {
        // Words whose first character fails the check are passed through the transform, others are
        // returned unchanged, so lookups use the same casing as stored entries.
        return !ab.a.d(cc.a.a(word.charAt(0))) ? aa.a.h(word) : word;
    }

    private void ginger$wordPrediction$personalization$ContactList$$entries_$eq(ap entries) {
        this.ginger$wordPrediction$personalization$ContactList$$entries = entries;
    }

    private boolean isContact(String word) {
        return this.find(word) != -1;
    }

    private ap newEntries() {
        return this.newEntries;
    }

    private void newEntries_$eq(ap entries) {
        this.newEntries = entries;
    }

    public bw getAsContact(String word) {
        String capitalized = this.getWordWithCorrectCase(word) ;
        // Returns an empty option when the recased word is not a contact, otherwise an option
        // holding the recased form, not the caller's original.
        return this.find(capitalized) == -1 ? bx.a.a() : new dg(capitalized);
    }

    public ap ginger$wordPrediction$personalization$ContactList$$entries() {
        return this.ginger$wordPrediction$personalization$ContactList$$entries;
    }

    public boolean isContactIgnoreCase(String word) {
        return this.isContact(this.getWordWithCorrectCase(word));
    }

    // Pending contacts replace the current ones only if there are any
    public void refresh() {
        // An empty pending list leaves the current contacts in place, so setting an empty list
        // never clears them.
        if(!this.newEntries().isEmpty()) {
            this.ginger$wordPrediction$personalization$ContactList$$entries_$eq(this.newEntries());
            // Pending entries are reset after swapping so a second refresh does nothing.
            this.newEntries_$eq(ai.a.a());
        }

    }

    public void setNewContacts(ap entries) {
        this.newEntries_$eq(entries);
    }

    public String toString() {
        return this.ginger$wordPrediction$personalization$ContactList$$entries().mkString(";");
    }
}
