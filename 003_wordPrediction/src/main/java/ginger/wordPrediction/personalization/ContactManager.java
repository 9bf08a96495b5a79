package ginger.wordPrediction.personalization;

import ginger.wordPrediction.interfaces.WPContact;

import scala.c.at;
import scala.cc;
import scala.collection.SeqLike;
import scala.collection.ap;
import scala.collection.bd;
import scala.collection.d.cv;
import scala.collection.d.f;
import scala.collection.d.g;
import scala.collection.ek;

public  class ContactManager implements IContactManager {
    public  ContactManager() {
    }

    public ap createInitialContacts(ek contacts) {
        ap initialContacts;
        // A null contact collection yields an empty result rather than an error.
        if(contacts == null) {
            initialContacts = (ap) g.a.c_();
        } else {
            // Capacity of three words per contact is only an initial size; the buffer grows if
            // needed.
            final f wordsToKeep = new f(contacts.size() * 3);
            contacts.foreach(new ContactManager$$anonfun$createInitialContacts$1(this, wordsToKeep)) ;
            // Distinct words, sorted
            initialContacts = (f) ((SeqLike)wordsToKeep.f()).a(new ContactManager$$anonfun$1(this), at.a);
        }
        return initialContacts;
    }

    /**
     * Splits name and organization on single spaces; empty strings from repeated spaces are
     * dropped by the length filters.
     */
    public void ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization(WPContact contact, final f wordsToKeep) {
        if(contact.getName() != null) {
            ((bd) cc.a.b((Object[])contact.getName().split(" ")).s()
                    .d(new ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$1(this))
                    .map(new ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$2(this), cv.a.b()))
                    .foreach(new ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$3(this, wordsToKeep));
        }

        if(contact.getOrganization() != null) {
            cc.a.b((Object[])contact.getOrganization().split(" ")).s()
                    .d(new ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$4(this))
                    .foreach(new ContactManager$$anonfun$ginger$wordPrediction$personalization$ContactManager$$addNameAndOrganization$5(this, wordsToKeep));
        }
    }
}
