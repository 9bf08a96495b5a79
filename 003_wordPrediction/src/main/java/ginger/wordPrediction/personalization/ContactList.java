/*
 * Holds a sequence of contact words and answers whether a word is one of them. It also keeps a
 * second, pending sequence that replaces the active one only when refresh is called. Each lookup
 * goes through find, which passes the term, the entry count and an index-to-entry function to
 * z.a.a. It then confirms a hit by comparing the entry at the returned index with the word. Before
 * any lookup, a word whose first character is not upper case is first passed through aa.a.h.
 */
package ginger.wordPrediction.personalization;

import ginger.b.aa;
import ginger.b.ai;
import ginger.b.z;

import scala.Option;
import scala.Option$;
import scala.math.Ordering.Double$;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.Some;
import scala.runtime.RichChar$;

public  class ContactList implements IContactList {
    /**
     * The active entries, read by every lookup and by toString; they are replaced only through
     * refresh.
     */
    private IndexedSeq ginger$wordPrediction$personalization$ContactList$$entries;
    /**
     * Entries staged by setNewContacts, starting as whatever ai.a.a returns; refresh swaps them in
     * only when they are non-empty.
     */
    private IndexedSeq newEntries;

    public  ContactList(IndexedSeq entries) {
        this.ginger$wordPrediction$personalization$ContactList$$entries = entries;
        this.newEntries = ai.a.a();
    }

    /**
     * The entries function reads the live sequence, so the count and the elements come from the
     * same generation as long as no refresh runs during the call.
     */
    private int binarySearch(final String searchTerm) {
        return z.a.a(searchTerm, this.ginger$wordPrediction$personalization$ContactList$$entries().size(),
                new ContactList$$anonfun$binarySearch$1(this), Double$.MODULE$);
    }

    private int find(String word) {
        int index = this.binarySearch(word);
        Object entry;
        // A non-negative index is not accepted on its own: the entry at that index must equal the
        // word, and a null entry matches only a null word. Every other outcome, including a
        // negative index, becomes -1.
        if (index >= 0 && ((entry = this.ginger$wordPrediction$personalization$ContactList$$entries().apply(index)) == null ? word == null : entry.equals(word))) {
            return index;
        } else {
            return -1;
        }
    }

    private String getWordWithCorrectCase(String word) {
        // Only the first character is inspected, so an empty word throws
        // StringIndexOutOfBoundsException; for example, "Word" is returned as is, while "word"
        // goes through aa.a.h.
        return !RichChar$.MODULE$.isUpper$extension(Predef$.MODULE$.charWrapper(word.charAt(0))) ? aa.a.h(word) : word;
    }

    private void ginger$wordPrediction$personalization$ContactList$$entries_$eq(IndexedSeq entries) {
        this.ginger$wordPrediction$personalization$ContactList$$entries = entries;
    }

    private boolean isContact(String word) {
        return this.find(word) != -1;
    }

    private IndexedSeq newEntries() {
        return this.newEntries;
    }

    private void newEntries_$eq(IndexedSeq entries) {
        this.newEntries = entries;
    }

    public Option getAsContact(String word) {
        String capitalized = this.getWordWithCorrectCase(word) ;
        // When found, it returns the adjusted form of the word; by the equality check in find,
        // this is equal to the stored entry.
        return this.find(capitalized) == -1 ? Option$.MODULE$.empty() : new Some(capitalized);
    }

    public IndexedSeq ginger$wordPrediction$personalization$ContactList$$entries() {
        return this.ginger$wordPrediction$personalization$ContactList$$entries;
    }

    /**
     * Only the first character drives the adjustment: "WORD" starts upper case, so it is looked up
     * unchanged and matches only an entry stored exactly as "WORD".
     */
    public boolean isContactIgnoreCase(String word) {
        return this.isContact(this.getWordWithCorrectCase(word));
    }

    // Pending contacts replace the current ones only if there are any
    public void refresh() {
        if(!this.newEntries().isEmpty()) {
            this.ginger$wordPrediction$personalization$ContactList$$entries_$eq(this.newEntries());
            // Clearing the staged sequence means a second refresh with no new setNewContacts call
            // in between leaves the active entries unchanged.
            this.newEntries_$eq(ai.a.a());
        }

    }

    public void setNewContacts(IndexedSeq entries) {
        // This only stages the entries; lookups keep using the old ones until refresh. A second
        // call before refresh overwrites the first, and staging an empty sequence makes the next
        // refresh do nothing.
        this.newEntries_$eq(entries);
    }

    public String toString() {
        // Entries are joined with semicolons in stored order.
        return this.ginger$wordPrediction$personalization$ContactList$$entries().mkString(";");
    }
}
