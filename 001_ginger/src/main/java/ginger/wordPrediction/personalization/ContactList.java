package ginger.wordPrediction.personalization;

import ginger.text.BinarySearch;
import ginger.text.BufferDefaults;
import ginger.text.StringPredicates;

import java.util.Objects;

import scala.bw;
import scala.bx;
import scala.c.ba;
import scala.cc;
import scala.collection.ap;
import scala.dg;
import scala.e.ab;
import scala.e.g;
import scala.e.u;

/**
 * Holds a sorted contact list; lookups use binary search, so entries must stay sorted by the same
 * ordering passed to the search.
 */
public class ContactList implements IContactList {
    private ap entries;
    /**
     * Pending replacement list, applied only by refresh so that readers keep seeing a consistent
     * list until then.
     */
    private ap newEntries;

    public ContactList(ap entries) {
        this.entries = entries;
        this.newEntries = BufferDefaults.INSTANCE.getEmptyBuffer();
    }

    ap entries() {
        return entries;
    }

    private void setEntries(ap entries) {
        this.entries = entries;
    }

    private ap newEntries() {
        return newEntries;
    }

    private void setNewEntries(ap newEntries) {
        this.newEntries = newEntries;
    }

    private int find(String word) {
        int index = binarySearch(word);
        // The search result may be an insertion point, so the entry is compared to confirm an
        // exact match.
        if (index >= 0 && Objects.equals(entries().f(index), word)) {
            return index;
        }
        return -1;
    }

    private int binarySearch(String word) {
        return BinarySearch.instance.indexOfWithComparator(word, entries().size(), new g() {
            @Override
            public Object apply(Object i) {
                return (String) entries().f(u.e(i));
            }
        }, ba.a);
    }

    private boolean isContact(String word) {
        return find(word) != -1;
    }

    @Override
    public bw getAsContact(String word) {
        String wordWithCorrectCase = getWordWithCorrectCase(word);
        return (find(wordWithCorrectCase) == -1)
                ? bx.a.a()
                : new dg(wordWithCorrectCase);
    }

    /**
     * Contacts are stored with a capitalized first letter, so lowercase input such as "anna"
     * becomes "Anna" before lookup; an empty word throws here.
     */
    private String getWordWithCorrectCase(String word) {
        return !ab.a.d(cc.a.a(word.charAt(0)))
                ? StringPredicates.INSTANCE.capitalizeFirstChar(word)
                : word;
    }

    @Override
    public boolean isContactIgnoreCase(String word) {
        return isContact(getWordWithCorrectCase(word));
    }

    @Override
    public void setNewContacts(ap newEntries) {
        setNewEntries(newEntries);
    }

    @Override
    public void refresh() {
        // An empty pending list is treated as no update, so refresh can never clear existing
        // contacts.
        if (!newEntries().isEmpty()) {
            setEntries(newEntries());
            setNewEntries(BufferDefaults.INSTANCE.getEmptyBuffer());
        }
    }

    @Override
    public String toString() {
        return entries().mkString(";");
    }
}
