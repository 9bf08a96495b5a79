/*
 * Holds a sorted sequence of contact words, answers membership by binary search, and keeps a
 * pending replacement list. Lookups capitalize the query's first character when it is not already
 * uppercase, then search the entries. setNewContacts only stages a sequence and refresh swaps it
 * in, so new contacts are invisible until refresh is called.
 */
package ginger.wordPrediction.personalization;

import ginger.text.BinarySearch;
import ginger.text.BufferDefaults;
import ginger.text.StringPredicates;

import java.util.Objects;

import scala.Option;
import scala.Option$;
import scala.math.Ordering.String$;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.Some;
import scala.runtime.RichChar$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class ContactList implements IContactList {
    private IndexedSeq entries;
    private IndexedSeq newEntries;

    public ContactList(IndexedSeq entries) {
        this.entries = entries;
        this.newEntries = BufferDefaults.INSTANCE.getEmptyBuffer();
    }

    IndexedSeq entries() {
        return entries;
    }

    private void setEntries(IndexedSeq entries) {
        this.entries = entries;
    }

    private IndexedSeq newEntries() {
        return newEntries;
    }

    private void setNewEntries(IndexedSeq newEntries) {
        this.newEntries = newEntries;
    }

    /**
     * Accepts the searched index only if the entry there equals word; a negative index or a
     * mismatch yields -1.
     */
    private int find(String word) {
        int index = binarySearch(word);
        if (index >= 0 && Objects.equals(entries().apply(index), word)) {
            return index;
        }
        return -1;
    }

    /**
     * Requires entries to be in String ordering; with an unsorted sequence the search can miss
     * words that are present.
     */
    private int binarySearch(String word) {
        return BinarySearch.instance.indexOfWithComparator(word, entries().size(), new AbstractFunction1() {
            @Override
            public Object apply(Object i) {
                return (String) entries().apply(BoxesRunTime.unboxToInt(i));
            }
        }, String$.MODULE$);
    }

    private boolean isContact(String word) {
        return find(word) != -1;
    }

    @Override
    public Option getAsContact(String word) {
        String wordWithCorrectCase = getWordWithCorrectCase(word);
        return (find(wordWithCorrectCase) == -1)
                ? Option$.MODULE$.empty()
                : new Some(wordWithCorrectCase);
    }

    /**
     * charAt(0) is read first, so an empty word throws StringIndexOutOfBoundsException rather than
     * returning a value.
     */
    private String getWordWithCorrectCase(String word) {
        return !RichChar$.MODULE$.isUpper$extension(Predef$.MODULE$.charWrapper(word.charAt(0)))
                ? StringPredicates.INSTANCE.capitalizeFirstChar(word)
                : word;
    }

    @Override
    public boolean isContactIgnoreCase(String word) {
        return isContact(getWordWithCorrectCase(word));
    }

    @Override
    public void setNewContacts(IndexedSeq newEntries) {
        setNewEntries(newEntries);
    }

    @Override
    public void refresh() {
        // An empty staged sequence counts as nothing pending, so refresh never replaces the list
        // with an empty one.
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
