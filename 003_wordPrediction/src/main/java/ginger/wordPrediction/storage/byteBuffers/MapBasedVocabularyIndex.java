/*
 * In-memory vocabulary index built on Scala maps. It holds a keys vocabulary, a map from int keys
 * to int arrays of positions in a values vocabulary, the values vocabulary itself and an optional
 * reverse mapping. A lookup takes an int key through mappingFromKeysToValues to its int array,
 * then resolves each position to a word with valuesVocabulary.getWord. The class also acts as a
 * Scala Product of its four constructor values, in constructor order, and equals, hashCode and
 * toString are built from those values.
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
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class MapBasedVocabularyIndex implements IVocabularyIndex, Product, Serializable {
    public IGeneralVocabulary keysVocabulary() {
        return keysVocabulary;
    }

    /**
     * Stores the four arguments as given, with no checks, so a null map or vocabulary only
     * surfaces when a method uses it.
     */
    public MapBasedVocabularyIndex(IGeneralVocabulary keysVocabulary, Map mappingFromKeysToValues, IGeneralVocabulary valuesVocabulary, Option mappingFromValuesToKeys) {
        this.keysVocabulary = keysVocabulary;
        this.mappingFromKeysToValues = mappingFromKeysToValues;
        this.valuesVocabulary = valuesVocabulary;
        this.mappingFromValuesToKeys = mappingFromValuesToKeys;
    }

    public void release() {}

    public Map mappingFromKeysToValues() {
        return mappingFromKeysToValues;
    }

    public Option mappingFromValuesToKeys() {
        return mappingFromValuesToKeys;
    }

    public Iterable iterateWordIndexesByKey(String key, Option keyVocabularyBuilder) {
        try {
            throw Predef$.MODULE$.$qmark$qmark$qmark();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public int getAmountOfValuesByKey(String key) {
        try {
            throw Predef$.MODULE$.$qmark$qmark$qmark();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Supplies None as the default for the second argument of iterateMappedWords.
     */
    public Option iterateMappedWords$default$2() {
        return None$.MODULE$;
    }

    public Iterable iterateMappedWords(int key, Option keyVocabularyBuilder) {
        // Map.apply throws for an absent key, and the cast requires the stored value to be an
        // int[]; key 5 mapped to [3, 0] yields the words at positions 3 and 0, in that order.
        // Because no CharSequence ClassTag is supplied, the fallback builder produces a Scala
        // sequence rather than an array, which the Iterable cast depends on.
        return (Iterable) Predef$.MODULE$.intArrayOps((int[]) this.mappingFromKeysToValues().apply(BoxesRunTime.boxToInteger(key))).map(new AbstractFunction1() {
            public final CharSequence apply(int indexInValuesVocabulary) {
                // Each stored int is a position in valuesVocabulary, not in keysVocabulary.
                return MapBasedVocabularyIndex.this.valuesVocabulary().getWord(indexInValuesVocabulary);
            }

            @Override
            public final Object apply(Object v1) {
                // Unboxes the Integer passed in by the generic map before delegating.
                return apply(BoxesRunTime.unboxToInt(v1));
            }
        }, Array$.MODULE$.fallbackCanBuildFrom(DummyImplicit$.MODULE$.dummyImplicit()));
    }

    public IGeneralVocabulary valuesVocabulary() {
        return valuesVocabulary;
    }

    public String getKeyByValue(int value) {
        try {
            throw Predef$.MODULE$.$qmark$qmark$qmark();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * The hash combines all four product elements, so objects that are equal under equals below
     * hash alike.
     */
    public int hashCode() {
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    /**
     * The same reference is equal at once; otherwise the four values are compared in constructor
     * order with null-safe equals, and the first mismatch returns false.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MapBasedVocabularyIndex) {
                MapBasedVocabularyIndex mapBasedVocabularyIndex = (MapBasedVocabularyIndex) other;
                IGeneralVocabulary keysVocabulary = this.keysVocabulary();
                IGeneralVocabulary keysVocabulary2 = mapBasedVocabularyIndex.keysVocabulary();
                if (keysVocabulary == null ? keysVocabulary2 == null : keysVocabulary.equals(keysVocabulary2)) {
                    Map mappingFromKeysToValues = this.mappingFromKeysToValues();
                    Map mappingFromKeysToValues2 = mapBasedVocabularyIndex.mappingFromKeysToValues();
                    if (mappingFromKeysToValues == null ? mappingFromKeysToValues2 == null : mappingFromKeysToValues.equals(mappingFromKeysToValues2)) {
                        IGeneralVocabulary valuesVocabulary = this.valuesVocabulary();
                        IGeneralVocabulary valuesVocabulary2 = mapBasedVocabularyIndex.valuesVocabulary();
                        if (valuesVocabulary == null ? valuesVocabulary2 == null : valuesVocabulary.equals(valuesVocabulary2)) {
                            Option mappingFromValuesToKeys = this.mappingFromValuesToKeys();
                            Option mappingFromValuesToKeys2 = mapBasedVocabularyIndex.mappingFromValuesToKeys();
                            if (mappingFromValuesToKeys == null ? mappingFromValuesToKeys2 == null : mappingFromValuesToKeys.equals(mappingFromValuesToKeys2)) {
                                // Asking the other object's canEqual keeps equality symmetric if a
                                // subclass narrows canEqual.
                                if (mapBasedVocabularyIndex.canEqual(this)) {
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public boolean canEqual(Object other) {
        return other instanceof MapBasedVocabularyIndex;
    }

    public int productArity() {
        return 4;
    }

    /**
     * Positions follow the constructor order; any other index, for example 4, throws
     * IndexOutOfBoundsException with the index as its message.
     */
    public Object productElement(int x) {
        switch (x) {
            case 0: {
                return this.keysVocabulary();
            }
            case 1: {
                return this.mappingFromKeysToValues();
            }
            case 2: {
                return this.valuesVocabulary();
            }
            case 3: {
                return this.mappingFromValuesToKeys();
            }
            default: {
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x).toString());
            }
        }
    }

    /**
     * _toString puts this name before the parenthesised product elements.
     */
    public String productPrefix() {
        return "MapBasedVocabularyIndex";
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Set only in the constructor; the accessors return them unchanged.
     */
    private IGeneralVocabulary keysVocabulary;
    private Map mappingFromKeysToValues;
    private IGeneralVocabulary valuesVocabulary;
    private Option mappingFromValuesToKeys;
}
