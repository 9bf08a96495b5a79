/*
 * Immutable record of one learned word: how often it was counted, when it was last seen, whether
 * it is exempt from expiry, and two adjustment counters. realFrequency combines the counters into
 * the effective frequency. The static methods delegate to the singleton in
 * PersonalVocabularyEntry$. Through the Product methods, elements can be accessed by index, by
 * iterator and in toString. equals and hashCode compare all six fields, so two entries are equal
 * exactly when every field matches.
 */
package ginger.wordPrediction.personalization;

import scala.Function1;
import scala.Option;
import scala.Product;
import scala.Product$class;
import scala.Serializable;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

public class PersonalVocabularyEntry implements Product, Serializable {
    
    /**
     * Static forwarders like this one let callers reach the singleton's factory, defaults and
     * extractor without going through MODULE$.
     */
    public static int $lessinit$greater$default$5() {
        return PersonalVocabularyEntry$.MODULE$.$lessinit$greater$default$5();
    }
    
    public static int $lessinit$greater$default$6() {
        return PersonalVocabularyEntry$.MODULE$.$lessinit$greater$default$6();
    }
    
    public static PersonalVocabularyEntry apply( final String word , final int frequency , final long lastSeen , final boolean neverExpires , final int numGingered , final int numChosen ) {
        return PersonalVocabularyEntry$.MODULE$.apply(word , frequency , lastSeen , neverExpires , numGingered , numChosen);
    }
    
    public static int apply$default$5() {
        return PersonalVocabularyEntry$.MODULE$.apply$default$5();
    }
    
    public static int apply$default$6() {
        return PersonalVocabularyEntry$.MODULE$.apply$default$6();
    }
    
    /**
     * The singleton inherits curried and tupled from its six-argument function base class; they
     * give the same constructor as a chain of one-argument functions or as a function of one
     * six-tuple.
     */
    public static Function1 curried() {
        return PersonalVocabularyEntry$.MODULE$.curried();
    }
    
    public static Function1 tupled() {
        return PersonalVocabularyEntry$.MODULE$.tupled();
    }
    
    public static Option unapply( final PersonalVocabularyEntry entry ) {
        return PersonalVocabularyEntry$.MODULE$.unapply(entry);
    }
    
    /**
     * All six fields are final and are set only in the constructor, so an entry never changes
     * after creation; to get an updated entry, build a new one with copy.
     */
    private final String word;
    private final int frequency;
    private final long lastSeen;
    private final boolean neverExpires;
    private final int numGingered;
    private final int numChosen;
    
    public PersonalVocabularyEntry( final String word , final int frequency , final long lastSeen , final boolean neverExpires , final int numGingered , final int numChosen) {
        this.word = word;
        this.frequency = frequency;
        this.lastSeen = lastSeen;
        this.neverExpires = neverExpires;
        this.numGingered = numGingered;
        this.numChosen = numChosen;
        // Runs the Product trait's initialization after the fields are assigned.
        Product$class.$init$(this);
    }
    
    public String word() {
        return this.word;
    }
    
    public int frequency() {
        return this.frequency;
    }
    
    public long lastSeen() {
        return this.lastSeen;
    }
    
    public boolean neverExpires() {
        return this.neverExpires;
    }
    
    public int numGingered() {
        return this.numGingered;
    }
    
    public int numChosen() {
        return this.numChosen;
    }
    
    /**
     * Subtracts numGingered from the stored count and adds numChosen; for example, frequency 10,
     * numGingered 3 and numChosen 2 give 10 - 3 + 2 = 9. The result is computed in int arithmetic
     * and is not clamped, so it can be negative.
     */
    public int realFrequency() {
        return this.frequency() - this.numGingered() + this.numChosen();
    }

    /**
     * Builds a new entry; none of the arguments are checked.
     */
    public PersonalVocabularyEntry copy( final String word , final int frequency , final long lastSeen , final boolean neverExpires , final int numGingered , final int numChosen ) {
        return new PersonalVocabularyEntry(word , frequency , lastSeen , neverExpires , numGingered , numChosen);
    }

    /**
     * Each copy$default method returns this entry's current value for one field, so a copy that
     * changes only some fields can take the rest from here.
     */
    public String copy$default$1() {
        return this.word();
    }

    public int copy$default$2() {
        return this.frequency();
    }

    public long copy$default$3() {
        return this.lastSeen();
    }

    public boolean copy$default$4() {
        return this.neverExpires();
    }

    public int copy$default$5() {
        return this.numGingered();
    }

    public int copy$default$6() {
        return this.numChosen();
    }
    
    @Override
    public String productPrefix() {
        return "PersonalVocabularyEntry";
    }
    
    @Override
    public int productArity() {
        return 6;
    }
    
    @Override
    public Object productElement( final int index ) {
        switch (index) {
            case 0: {
                return this.word();
            }
            case 1: {
                return BoxesRunTime.boxToInteger(this.frequency());
            }
            case 2: {
                return BoxesRunTime.boxToLong(this.lastSeen());
            }
            case 3: {
                return BoxesRunTime.boxToBoolean(this.neverExpires());
            }
            case 4: {
                return BoxesRunTime.boxToInteger(this.numGingered());
            }
            case 5: {
                return BoxesRunTime.boxToInteger(this.numChosen());
            }
            default: {
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }
    }
    
    @Override
    public Iterator productIterator() {
        // Iterates over the same six elements that productElement returns.
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }
    
    @Override
    public String toString() {
        // Produces the prefix followed by the six elements.
        return ScalaRunTime$.MODULE$._toString(this);
    }
    
    @Override
    public int hashCode() {
        // Mixes a seed with each field in declaration order. The boolean is mapped to 1231 or
        // 1237, matching Boolean.hashCode, and the result is finalized with the arity 6. Because
        // every field used by equals is mixed in, equal entries get equal hashes.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.word())), this.frequency()), Statics.longHash(this.lastSeen())),
                this.neverExpires() ? 1231 : 1237), this.numGingered()), this.numChosen()), 6);
    }
    
    @Override
    public boolean equals( final Object other ) {
        // Returns true at once for the same reference. Otherwise the other object must be a
        // PersonalVocabularyEntry whose word compares equal, null-safely, and whose other five
        // fields match exactly, and that entry's canEqual must accept this one.
        if (this != other) {
            if (other instanceof PersonalVocabularyEntry) {
                final PersonalVocabularyEntry personalVocabularyEntry = (PersonalVocabularyEntry) other;
                final String word = this.word();
                final String otherWord = personalVocabularyEntry.word();
                // Each break from this labeled block skips the field comparison and goes to return
                // false.
                fields: {
                    if (word == null) {
                        if (otherWord != null) {
                            break fields;
                        }
                    }
                    else if (!word.equals(otherWord)) {
                        break fields;
                    }
                    if (this.frequency() == personalVocabularyEntry.frequency() && this.lastSeen() == personalVocabularyEntry.lastSeen()
                        && this.neverExpires() == personalVocabularyEntry.neverExpires() && this.numGingered() == personalVocabularyEntry.numGingered() && this
                            .numChosen() == personalVocabularyEntry.numChosen() && personalVocabularyEntry.canEqual((Object) this)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }
    
    @Override
    public boolean canEqual( final Object other ) {
        // Accepts any PersonalVocabularyEntry, subclasses included.
        return other instanceof PersonalVocabularyEntry;
    }
}
