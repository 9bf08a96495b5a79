package ginger.wordPrediction.personalization;

import scala.bw;
import scala.collection.ap;

/**
 * Changes from setNewContacts take effect only after refresh.
 */
public interface IContactList {
    void refresh();

    void setNewContacts(ap newContacts);

    boolean isContactIgnoreCase(String word);

    bw getAsContact(String word);
}
