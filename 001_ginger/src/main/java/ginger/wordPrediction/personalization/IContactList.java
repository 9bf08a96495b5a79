/*
 * Contact word lookup, either case-insensitive or returning the matched form, plus staging and
 * refreshing of new contacts.
 */
package ginger.wordPrediction.personalization;

import scala.Option;
import scala.collection.IndexedSeq;

public interface IContactList {
    void refresh();

    void setNewContacts(IndexedSeq newContacts);

    boolean isContactIgnoreCase(String word);

    Option getAsContact(String word);
}
