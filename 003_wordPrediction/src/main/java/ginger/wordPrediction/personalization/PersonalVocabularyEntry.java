/*
 * Immutable record of one personal vocabulary word: the word, a frequency count, a lastSeen long,
 * a neverExpires flag, and the counters numGingered and numChosen. The static methods forward to
 * the companion singleton, so apply, curried, tupled and unapply share one implementation.
 * Equality and hashing cover all six fields, so two entries for the same word with different
 * counts are not equal. realFrequency derives an adjusted count from the stored frequency and the
 * two counters.
 */
package ginger.wordPrediction.personalization;

import scala.Function1;
import scala.Option;
import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public  class PersonalVocabularyEntry implements Product, Serializable {
    private final String word;
    private final int frequency;
    private final long lastSeen;
    private final boolean neverExpires;
    private final int numGingered;
    private final int numChosen;

    public static int $lessinit$greater$default$5() {
        return PersonalVocabularyEntry$.MODULE$.$lessinit$greater$default$5();
    }

    public static int $lessinit$greater$default$6() {
        return PersonalVocabularyEntry$.MODULE$.$lessinit$greater$default$6();
    }

    public static PersonalVocabularyEntry apply(String word, int frequency, long lastSeen, boolean neverExpires, int numGingered, int numChosen) {
        return PersonalVocabularyEntry$.MODULE$.apply(word, frequency, lastSeen, neverExpires, numGingered, numChosen);
    }

    public static int apply$default$5() {
        return PersonalVocabularyEntry$.MODULE$.apply$default$5();
    }

    public static int apply$default$6() {
        return PersonalVocabularyEntry$.MODULE$.apply$default$6();
    }

    public static Function1 curried() {
        return PersonalVocabularyEntry$.MODULE$.curried();
    }

    public static Option unapply(PersonalVocabularyEntry entry) {
        return PersonalVocabularyEntry$.MODULE$.unapply(entry);
    }

    public static Function1 tupled() {
        return PersonalVocabularyEntry$.MODULE$.tupled();
    }

    public  PersonalVocabularyEntry(String word, int frequency, long lastSeen, boolean neverExpires, int numGingered, int numChosen) {
        this.word = word;
        this.frequency = frequency;
        this.lastSeen = lastSeen;
        this.neverExpires = neverExpires;
        this.numGingered = numGingered;
        this.numChosen = numChosen;
        // Runs Product's initializer after all fields have been assigned.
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

    public int realFrequency() {
        // Example: frequency 10, numGingered 3 and numChosen 2 give 10 - 3 + 2 = 9; the result is
        // negative whenever numGingered exceeds frequency plus numChosen.
        return this.frequency() - this.numGingered() + this.numChosen();
    }

    public boolean canEqual(Object other) {
        return other instanceof PersonalVocabularyEntry;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof PersonalVocabularyEntry)) {
            return false;
        }
        PersonalVocabularyEntry entry = (PersonalVocabularyEntry)other;
        String ownWord = this.word();
        String otherWord = entry.word();
        // The word is compared null-safely and the remaining fields by value, and canEqual on the
        // other object comes last so that a subclass can decline equality.
        return (ownWord == null ? otherWord == null : ownWord.equals(otherWord)) && this.frequency() == entry.frequency() && this.lastSeen() == entry.lastSeen() && this.neverExpires() == entry.neverExpires() && this.numGingered() == entry.numGingered() && this.numChosen() == entry.numChosen() && entry.canEqual(this);
    }

    public PersonalVocabularyEntry copy(String word, int frequency, long lastSeen, boolean neverExpires, int numGingered, int numChosen) {
        // Java callers must pass all six values; the copy$default methods supply the current field
        // values for copies that change only some fields.
        return new PersonalVocabularyEntry(word, frequency, lastSeen, neverExpires, numGingered, numChosen);
    }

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

    public String productPrefix() {
        return "PersonalVocabularyEntry";
    }

    public int productArity() {
        return 6;
    }

    public Object productElement(int index) {
        Object element;
        // Indices follow declaration order from 0 to 5, and primitive fields are boxed; any other
        // index throws IndexOutOfBoundsException carrying that index.
        switch(index) {
            case 0:
                element = this.word();
                break;
            case 1:
                element = BoxesRunTime.boxToInteger(this.frequency());
                break;
            case 2:
                element = BoxesRunTime.boxToLong(this.lastSeen());
                break;
            case 3:
                element = BoxesRunTime.boxToBoolean(this.neverExpires());
                break;
            case 4:
                element = BoxesRunTime.boxToInteger(this.numGingered());
                break;
            case 5:
                element = BoxesRunTime.boxToInteger(this.numChosen());
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        return element;
    }

    public Iterator productIterator() {
        // Walks productElement from 0 to productArity minus 1.
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public int hashCode() {
        // Mixes each field into a running hash from a fixed seed, using longHash for lastSeen and
        // one of two constants for neverExpires, then finalizes with the arity 6; it agrees with
        // equals because both use the same six fields.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.word())), this.frequency()), Statics.longHash(this.lastSeen())), this.neverExpires()?1231:1237), this.numGingered()), this.numChosen()), 6);
    }

    public String toString() {
        // Renders as PersonalVocabularyEntry(...) with the six fields in order, built from
        // productPrefix and productIterator.
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
