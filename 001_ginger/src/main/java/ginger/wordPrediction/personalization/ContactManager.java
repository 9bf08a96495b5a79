package ginger.wordPrediction.personalization;

import ginger.wordPrediction.interfaces.WPContact;

import scala.c.ba;
import scala.cc;
import scala.collection.SeqLike;
import scala.collection.ap;
import scala.collection.bd;
import scala.collection.c.ey;
import scala.collection.d.cv;
import scala.collection.d.f;
import scala.collection.d.g;
import scala.collection.ek;
import scala.e.ab;
import scala.e.t;
import scala.e.u;

/**
 * Builds the word list used to seed contacts from names and organizations.
 */
public class ContactManager implements IContactManager {
    public ap createInitialContacts(ek iter) {
        // A null source yields an empty collection instead of failing.
        if (iter == null) {
            return (ap) g.a.c_();
        }
        // Sized at three slots per contact as a capacity hint; the buffer still grows if more
        // words arrive.
        f wordsToKeep = new f(iter.size() * 3);
        iter.foreach(new scala.e.g() {
            @Override
            public Object apply(Object c) {
                addNameAndOrganization((WPContact) c, wordsToKeep);
                return t.a;
            }
        });
        // The collected words are sorted so the result can be searched by binary search in the
        // contact list.
        return (f) ((SeqLike) wordsToKeep.f()).a(new scala.e.g() {
            @Override
            public Object apply(Object w) {
                return (String) w;
            }
        }, ba.a);
    }

    /**
     * Splits name and organization on spaces and appends qualifying words to the shared buffer;
     * duplicates are kept.
     */
    public void addNameAndOrganization(WPContact contact, f wordsToKeep) {
        if (contact.getName() != null) {
            // Name words shorter than two characters, such as initials, are dropped.
            int minimumWordToKeepSize = 2;
            ((bd) cc.a.b((Object[]) contact.getName().split(" "))
                    .s()
                    .d(new scala.e.g() {
                        @Override
                        public Object apply(Object w) {
                            String word = (String) w;
                            // A name word is kept only if every character passes the character
                            // test or is a hyphen or apostrophe, so "O'Neil" and "Anne-Marie"
                            // qualify.
                            return u.a(new ey(cc.a.a(word)).forall(new scala.e.g() {
                                @Override
                                public Object apply(Object o) {
                                    char c = u.b(o);
                                    return u.a(ab.a.b(cc.a.a(c)) || c == '-' || c == '\'');
                                }
                            }) && word.length() >= minimumWordToKeepSize);
                        }
                    })
                    .map(new scala.e.g() {
                        @Override
                        public Object apply(Object w) {
                            // Each kept name word is transformed before storing, so stored name
                            // words may differ from the raw text.
                            return new ey(cc.a.a((String) w)).a();
                        }
                    }, cv.a.b()))
                    .foreach(new scala.e.g() {
                        @Override
                        public Object apply(Object w) {
                            return wordsToKeep.d((String) w);
                        }
                    });
        }
        if (contact.getOrganization() != null) {
            int minimumWordToKeepSize = 2;
            // Organization words get only the length filter, with no character test or transform.
            cc.a.b((Object[]) contact.getOrganization().split(" "))
                    .s()
                    .d(new scala.e.g() {
                        @Override
                        public Object apply(Object s) {
                            return u.a(((String) s).length() >= minimumWordToKeepSize);
                        }
                    })
                    .foreach(new scala.e.g() {
                        @Override
                        public Object apply(Object s) {
                            return wordsToKeep.d((String) s);
                        }
                    });
        }
    }
}
