/*
 * Read-only vocabulary index that answers one lookup: from a key id, through a map to an int array
 * of value ids, to the words those ids name in the values vocabulary. It also acts as a Scala
 * Product of its four constructor fields, which drive its hashing and toString, while equals
 * compares the same four fields directly. Lookups by word and reverse lookups throw
 * NotImplementedError, and release has nothing to free.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Array$;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Predef.DummyImplicit$;
import scala.Product;
import scala.collection.Iterable;
import scala.collection.immutable.Map;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.BoxesRunTime;

public class MapBasedVocabularyIndex implements IVocabularyIndex, Product, Serializable {
    private IGeneralVocabulary keysVocabulary;
    /**
     * Keyed by boxed Integer key ids, each mapped to an int array of value ids; iterateMappedWords
     * casts the value to int[], so entries of another type fail there.
     */
    private Map mappingFromKeysToValues;
    /**
     * Optional reverse mapping; it is product element 3 and so takes part in equality, hashing and
     * toString.
     */
    private Option mappingFromValuesToKeys;
    private IGeneralVocabulary valuesVocabulary;

    public MapBasedVocabularyIndex(IGeneralVocabulary keysVocabulary, Map mappingFromKeysToValues, IGeneralVocabulary valuesVocabulary, Option mappingFromValuesToKeys) {
        this.keysVocabulary = keysVocabulary;
        this.mappingFromKeysToValues = mappingFromKeysToValues;
        this.valuesVocabulary = valuesVocabulary;
        this.mappingFromValuesToKeys = mappingFromValuesToKeys;
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof MapBasedVocabularyIndex;
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true at once; otherwise each field is compared null-safely in
        // constructor order, and that.canEqual(this) runs last so the check stays symmetric with
        // subclasses.
        if (this != other) {
            if (other instanceof MapBasedVocabularyIndex) {
                MapBasedVocabularyIndex that = (MapBasedVocabularyIndex) other;
                IGeneralVocabulary ourKeys = keysVocabulary();
                IGeneralVocabulary theirKeys = that.keysVocabulary();
                if (ourKeys == null ? theirKeys == null : ourKeys.equals(theirKeys)) {
                    Map ourKeysToValues = mappingFromKeysToValues();
                    Map theirKeysToValues = that.mappingFromKeysToValues();
                    if (ourKeysToValues == null ? theirKeysToValues == null : ourKeysToValues.equals(theirKeysToValues)) {
                        IGeneralVocabulary ourValues = valuesVocabulary();
                        IGeneralVocabulary theirValues = that.valuesVocabulary();
                        if (ourValues == null ? theirValues == null : ourValues.equals(theirValues)) {
                            Option ourValuesToKeys = mappingFromValuesToKeys();
                            Option theirValuesToKeys = that.mappingFromValuesToKeys();
                            if ((ourValuesToKeys == null ? theirValuesToKeys == null : ourValuesToKeys.equals(theirValuesToKeys)) && that.canEqual(this)) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    // Not supported by this index
    @Override
    public int getAmountOfValuesByKey(String word) {
        try {
            // Predef.??? throws NotImplementedError; catching Throwable and passing it to
            // sneakyThrow rethrows that same error unchanged.
            throw Predef$.MODULE$.$qmark$qmark$qmark();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Not supported by this index
    @Override
    public String getKeyByValue(int id) {
        // Takes the same NotImplementedError path as getAmountOfValuesByKey.
        try {
            throw Predef$.MODULE$.$qmark$qmark$qmark();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int hashCode() {
        // Hash computed by ScalaRunTime over the product elements, the same four fields equals
        // compares, so equal indexes hash alike.
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    @Override
    public Iterable iterateMappedWords(int keyId, Option wordsFilter) {
        // A keyId absent from the map throws NoSuchElementException from Map.apply; otherwise each
        // value id becomes its word through ValueWordLookup, in array order, so key 4 mapped to
        // [10, 12] yields the words for ids 10 and 12. The fallback builder is passed because no
        // ClassTag for CharSequence is supplied.
        return (Iterable) Predef$.MODULE$.intArrayOps((int[]) mappingFromKeysToValues().apply(BoxesRunTime.boxToInteger(keyId)))
                .map(new ValueWordLookup(this), Array$.MODULE$.fallbackCanBuildFrom(DummyImplicit$.MODULE$.dummyImplicit()));
    }

    @Override
    public Option iterateMappedWords$default$2() {
        // Default for the wordsFilter argument when Scala callers omit it: no filter.
        return None$.MODULE$;
    }

    // Not supported by this index
    @Override
    public Iterable iterateWordIndexesByKey(String word, Option wordsFilter) {
        try {
            throw Predef$.MODULE$.$qmark$qmark$qmark();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public IGeneralVocabulary keysVocabulary() {
        return keysVocabulary;
    }

    public Map mappingFromKeysToValues() {
        return mappingFromKeysToValues;
    }

    public Option mappingFromValuesToKeys() {
        return mappingFromValuesToKeys;
    }

    @Override
    public int productArity() {
        return 4;
    }

    @Override
    public Object productElement(int index) {
        // Index 0 is the keys vocabulary, 1 the key-to-value map, 2 the values vocabulary and 3
        // the reverse option; any other index, negatives included, throws
        // IndexOutOfBoundsException carrying the index.
        Object element;
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
                    }
                    element = mappingFromValuesToKeys();
                } else {
                    element = valuesVocabulary();
                }
            } else {
                element = mappingFromKeysToValues();
            }
        } else {
            element = keysVocabulary();
        }
        return element;
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        // ScalaRunTime._toString puts this before the element list, as in
        // MapBasedVocabularyIndex(keys, map, values, None).
        return "MapBasedVocabularyIndex";
    }

    @Override
    public void release() {}

    @Override
    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public IGeneralVocabulary valuesVocabulary() {
        return valuesVocabulary;
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
