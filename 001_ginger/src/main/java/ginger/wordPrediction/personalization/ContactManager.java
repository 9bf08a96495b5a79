/*
 * Turns contact records into a sorted, duplicate-free word list of the kind ContactList
 * binary-searches. createInitialContacts passes each WPContact to addNameAndOrganization, which
 * appends qualifying words to one shared ArrayBuffer, then drops duplicates and sorts in string
 * order. Name words and organization words pass different filters, so the same text can enter
 * twice, once capitalized from a name and once as typed from an organization, such as "Smith" and
 * "smith".
 */
package ginger.wordPrediction.personalization;

import ginger.wordPrediction.interfaces.WPContact;

import scala.math.Ordering.String$;
import scala.Predef$;
import scala.collection.SeqLike;
import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.collection.immutable.StringOps;
import scala.collection.mutable.IndexedSeqView$;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.mutable.ArrayBuffer$;
import scala.collection.Seq;
import scala.runtime.RichChar$;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public class ContactManager implements IContactManager {
    public IndexedSeq createInitialContacts(Seq iter) {
        // A null sequence yields an empty buffer instead of failing.
        if (iter == null) {
            return (IndexedSeq) ArrayBuffer$.MODULE$.empty();
        }
        // Three words per contact is only the initial capacity; the buffer grows as words are
        // appended.
        ArrayBuffer wordsToKeep = new ArrayBuffer(iter.size() * 3);
        iter.foreach(new scala.runtime.AbstractFunction1() {
            @Override
            public Object apply(Object c) {
                addNameAndOrganization((WPContact) c, wordsToKeep);
                return BoxedUnit.UNIT;
            }
        });
        // distinct keeps one copy of each word and sortBy on the word itself orders them, so
        // ["Bob", "Ann", "Bob"] becomes ["Ann", "Bob"].
        return (ArrayBuffer) ((SeqLike) wordsToKeep.distinct()).sortBy(new scala.runtime.AbstractFunction1() {
            @Override
            public Object apply(Object w) {
                return (String) w;
            }
        }, String$.MODULE$);
    }

    /**
     * Both fields are split on single spaces, so consecutive spaces produce empty strings, which
     * the length filters then drop.
     */
    public void addNameAndOrganization(WPContact contact, ArrayBuffer wordsToKeep) {
        if (contact.getName() != null) {
            // Name words need at least two characters, all letters, hyphens or apostrophes: from
            // "Mary-Jane O'Neil J. 3rd" only "Mary-Jane" and "O'Neil" survive, since "J." fails on
            // the dot and "3rd" on the digit.
            int minimumWordToKeepSize = 2;
            ((IterableLike) Predef$.MODULE$.refArrayOps((Object[]) contact.getName().split(" "))
                    .view()
                    .filter(new scala.runtime.AbstractFunction1() {
                        @Override
                        public Object apply(Object w) {
                            String word = (String) w;
                            return BoxesRunTime.boxToBoolean(new StringOps(Predef$.MODULE$.augmentString(word)).forall(new scala.runtime.AbstractFunction1() {
                                @Override
                                public Object apply(Object o) {
                                    char c = BoxesRunTime.unboxToChar(o);
                                    return BoxesRunTime.boxToBoolean(RichChar$.MODULE$.isLetter$extension(Predef$.MODULE$.charWrapper(c)) || c == '-' || c == '\'');
                                }
                            }) && word.length() >= minimumWordToKeepSize);
                        }
                    })
                    .map(new scala.runtime.AbstractFunction1() {
                        @Override
                        public Object apply(Object w) {
                            // capitalize uppercases only the first character, so "o'neil" becomes
                            // "O'neil".
                            return new StringOps(Predef$.MODULE$.augmentString((String) w)).capitalize();
                        }
                    }, IndexedSeqView$.MODULE$.arrCanBuildFrom()))
                    .foreach(new scala.runtime.AbstractFunction1() {
                        @Override
                        public Object apply(Object w) {
                            return wordsToKeep.$plus$eq((String) w);
                        }
                    });
        }
        if (contact.getOrganization() != null) {
            // Organization words keep their case and face only the length test, so "R&D" and "4x4"
            // pass while "&" does not.
            int minimumWordToKeepSize = 2;
            Predef$.MODULE$.refArrayOps((Object[]) contact.getOrganization().split(" "))
                    .view()
                    .filter(new scala.runtime.AbstractFunction1() {
                        @Override
                        public Object apply(Object s) {
                            return BoxesRunTime.boxToBoolean(((String) s).length() >= minimumWordToKeepSize);
                        }
                    })
                    .foreach(new scala.runtime.AbstractFunction1() {
                        @Override
                        public Object apply(Object s) {
                            return wordsToKeep.$plus$eq((String) s);
                        }
                    });
        }
    }
}
