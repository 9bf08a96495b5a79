/*
 * Builds the initial list of contact words from a sequence of WPContact objects.
 * createInitialContacts makes one buffer, and addNameAndOrganization appends each contact's words
 * from its name and organization to it. The list is then deduplicated and sorted. Name parts must
 * consist of letters, hyphens or apostrophes, be longer than one character, and are capitalized.
 * Organization parts only need more than one character. A null sequence yields an empty buffer.
 */
package ginger.wordPrediction.personalization;

import ginger.wordPrediction.interfaces.WPContact;

import scala.math.Ordering.Double$;
import scala.Predef$;
import scala.collection.SeqLike;
import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.collection.mutable.IndexedSeqView$;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.mutable.ArrayBuffer$;
import scala.collection.Seq;

public  class ContactManager implements IContactManager {
    public  ContactManager() {
    }

    public IndexedSeq createInitialContacts(Seq contacts) {
        IndexedSeq initialContacts;
        if(contacts == null) {
            initialContacts = (IndexedSeq) ArrayBuffer$.MODULE$.empty();
        } else {
            // Three slots per contact is only the starting capacity; the buffer grows when
            // contacts supply more words.
            final ArrayBuffer wordsToKeep = new ArrayBuffer(contacts.size() * 3);
            contacts.foreach(new ContactManager$$anonfun$createInitialContacts$1(this, wordsToKeep)) ;
            // Distinct words, sorted
            initialContacts = (ArrayBuffer) ((SeqLike)wordsToKeep.distinct()).sortBy(new ContactManager$$anonfun$1(this), Double$.MODULE$);
        }
        return initialContacts;
    }

    public void ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization(WPContact contact, final ArrayBuffer wordsToKeep) {
        // A null name or organization is skipped, so a contact with both null adds nothing.
        if(contact.getName() != null) {
            ((IterableLike) Predef$.MODULE$.refArrayOps((Object[])contact.getName().split(" ")).view()
                    .filter(new ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$1(this))
                    .map(new ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$2(this), IndexedSeqView$.MODULE$.arrCanBuildFrom()))
                    .foreach(new ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$3(this, wordsToKeep));
        }

        if(contact.getOrganization() != null) {
            // Organization pieces keep their case, so "group" from an organization and "Group"
            // from a name survive distinct as two separate entries.
            Predef$.MODULE$.refArrayOps((Object[])contact.getOrganization().split(" ")).view()
                    .filter(new ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$4(this))
                    .foreach(new ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$5(this, wordsToKeep));
        }
    }
}
