package ginger.wordPrediction.storage.byteBuffers;

import scala.b_2;
import scala.bu;
import scala.bw;
import scala.cc;
import scala.ck;
import scala.cm;
import scala.collection.ba;
import scala.collection.c.bg;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.g;
import scala.e.u;

/**
 * Holds two vocabularies and the int mappings between them; equality, hashing and printing cover
 * all four fields in constructor order.
 */
public class MapBasedVocabularyIndex implements IVocabularyIndex, cm, df {
    public IGeneralVocabulary keysVocabulary() {
        return keysVocabulary;
    }

    public MapBasedVocabularyIndex(IGeneralVocabulary keysVocabulary, bg mappingFromKeysToValues, IGeneralVocabulary valuesVocabulary, bw mappingFromValuesToKeys) {
        this.keysVocabulary = keysVocabulary;
        this.mappingFromKeysToValues = mappingFromKeysToValues;
        this.valuesVocabulary = valuesVocabulary;
        this.mappingFromValuesToKeys = mappingFromValuesToKeys;
    }

    public void release() {}

    public bg mappingFromKeysToValues() {
        return mappingFromKeysToValues;
    }

    public bw mappingFromValuesToKeys() {
        return mappingFromValuesToKeys;
    }

    /**
     * Key-based lookup is not supported here and always throws.
     */
    public ba iterateWordIndexesByKey(String key, bw keyVocabularyBuilder) {
        try {
            throw cc.a.d();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Counting values by key is not supported here and always throws.
     */
    public int getAmountOfValuesByKey(String key) {
        try {
            throw cc.a.d();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Default for the second argument of iterateMappedWords; iterateMappedWords ignores that
     * argument.
     */
    public bw iterateMappedWords$default$2() {
        return bu.a;
    }

    /**
     * Looks up the int array for the key and turns each entry into a word from the values
     * vocabulary; the builder argument is unused.
     */
    public ba iterateMappedWords(int key, bw keyVocabularyBuilder) {
        return (ba) cc.a.b((int[]) this.mappingFromKeysToValues().apply(u.a(key))).map(new g() {
            public final CharSequence apply(int indexInValuesVocabulary) {
                return MapBasedVocabularyIndex.this.valuesVocabulary().getWord(indexInValuesVocabulary);
            }

            @Override
            public final Object apply(Object v1) {
                // Unboxes the element to an int before the typed lookup.
                return apply(u.e(v1));
            }
        }, b_2.a.a(ck.a.a()));
    }

    public IGeneralVocabulary valuesVocabulary() {
        return valuesVocabulary;
    }

    /**
     * Reverse lookup by value is not supported here and always throws.
     */
    public String getKeyByValue(int value) {
        try {
            throw cc.a.d();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public int hashCode() {
        return ae.a.b(this);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MapBasedVocabularyIndex) {
                MapBasedVocabularyIndex mapBasedVocabularyIndex = (MapBasedVocabularyIndex) other;
                IGeneralVocabulary keysVocabulary = this.keysVocabulary();
                IGeneralVocabulary keysVocabulary2 = mapBasedVocabularyIndex.keysVocabulary();
                if (keysVocabulary == null ? keysVocabulary2 == null : keysVocabulary.equals(keysVocabulary2)) {
                    bg mappingFromKeysToValues = this.mappingFromKeysToValues();
                    bg mappingFromKeysToValues2 = mapBasedVocabularyIndex.mappingFromKeysToValues();
                    if (mappingFromKeysToValues == null ? mappingFromKeysToValues2 == null : mappingFromKeysToValues.equals(mappingFromKeysToValues2)) {
                        IGeneralVocabulary valuesVocabulary = this.valuesVocabulary();
                        IGeneralVocabulary valuesVocabulary2 = mapBasedVocabularyIndex.valuesVocabulary();
                        if (valuesVocabulary == null ? valuesVocabulary2 == null : valuesVocabulary.equals(valuesVocabulary2)) {
                            bw mappingFromValuesToKeys = this.mappingFromValuesToKeys();
                            bw mappingFromValuesToKeys2 = mapBasedVocabularyIndex.mappingFromValuesToKeys();
                            if (mappingFromValuesToKeys == null ? mappingFromValuesToKeys2 == null : mappingFromValuesToKeys.equals(mappingFromValuesToKeys2)) {
                                // Lets the other object refuse the match, so equality stays
                                // symmetric with subclasses.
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

    public cp productIterator() {
        return ae.a.c(this);
    }

    public boolean canEqual(Object other) {
        return other instanceof MapBasedVocabularyIndex;
    }

    /**
     * Must match the number of cases in productElement.
     */
    public int productArity() {
        return 4;
    }

    /**
     * The order here must follow the constructor parameters, since printing and hashing walk these
     * elements.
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
                throw new IndexOutOfBoundsException(u.a(x).toString());
            }
        }
    }

    public String productPrefix() {
        return "MapBasedVocabularyIndex";
    }

    public String toString() {
        return ae.a.a(this);
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private IGeneralVocabulary keysVocabulary;
    private bg mappingFromKeysToValues;
    private IGeneralVocabulary valuesVocabulary;
    private bw mappingFromValuesToKeys;
}
