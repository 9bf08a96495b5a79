/*
 * Immutable record of a serialized personal vocabulary: a version number and an array of entries,
 * with value-style support for copying, extraction, product access, printing, equality and
 * hashing. Static factory and extractor calls forward to the companion singleton
 * SerializedPersonalVocabulary$.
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

public class SerializedPersonalVocabulary implements Product, Serializable {
    private final int version;
    private final PersonalVocabularyEntry[] entries;

    /**
     * The array is stored as given, not copied, and entries() hands back that same reference, so
     * changes made to it by any holder are visible here.
     */
    public SerializedPersonalVocabulary(int version, PersonalVocabularyEntry[] entries) {
        this.version = version;
        this.entries = entries;
        Product$class.$init$(this);
    }

    /**
     * These static forwarders route to the MODULE$ singleton, which exists once the companion
     * class has been initialized.
     */
    public static SerializedPersonalVocabulary apply(int version, PersonalVocabularyEntry[] entries) {
        return SerializedPersonalVocabulary$.MODULE$.apply(version, entries);
    }

    public static Function1 curried() {
        return SerializedPersonalVocabulary$.MODULE$.curried();
    }

    public static Function1 tupled() {
        return SerializedPersonalVocabulary$.MODULE$.tupled();
    }

    public static Option unapply(SerializedPersonalVocabulary x0) {
        return SerializedPersonalVocabulary$.MODULE$.unapply(x0);
    }

    /**
     * copy$default$1 and copy$default$2 supply the current values, so a copy that changes one
     * field keeps the other.
     */
    public SerializedPersonalVocabulary copy(int version, PersonalVocabularyEntry[] entries) {
        return new SerializedPersonalVocabulary(version, entries);
    }

    public int copy$default$1() {
        return version();
    }

    public PersonalVocabularyEntry[] copy$default$2() {
        return entries();
    }

    public int version() {
        return version;
    }

    public PersonalVocabularyEntry[] entries() {
        return entries;
    }

    public int productArity() {
        return 2;
    }

    /**
     * Index 0 is the boxed version and 1 is the entries array; any other index throws
     * IndexOutOfBoundsException carrying that index.
     */
    public Object productElement(int x$1) {
        Object element;
        switch (x$1) {
            case 0: {
                element = BoxesRunTime.boxToInteger(version());
                break;
            }
            case 1: {
                element = entries();
                break;
            }
            default: {
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
            }
        }

        return element;
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "SerializedPersonalVocabulary";
    }

    @Override
    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public boolean canEqual(Object x$1) {
        return x$1 instanceof SerializedPersonalVocabulary;
    }

    /**
     * Identical references are equal at once. Otherwise the other object must be this type, have
     * the same version, hold the very same entries array (compared by reference, not by content),
     * and accept this object through canEqual.
     */
    public boolean equals(Object x$1) {
        boolean isEqual;
        if (this != x$1) {
            check:
            {
                boolean isSameType;
                if (x$1 instanceof SerializedPersonalVocabulary) {
                    isSameType = true;
                } else {
                    isSameType = false;
                }

                if (isSameType) {
                    SerializedPersonalVocabulary other = (SerializedPersonalVocabulary) x$1;
                    if (this.version() == other.version() && this.entries() == other.entries() && other.canEqual(this)) {
                        isEqual = true;
                        break check;
                    }
                }

                isEqual = false;
            }

            if (!isEqual) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        // Mixes a fixed seed with the version, then with the entries hash, and finalizes with the
        // field count 2.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, this.version()), Statics.anyHash(this.entries())), 2);
    }
}
