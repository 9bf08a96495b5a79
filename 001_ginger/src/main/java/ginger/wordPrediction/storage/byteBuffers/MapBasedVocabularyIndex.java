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
import scala.e.u;

/**
 * Case-class style index holding two vocabularies and the maps between them, compared and printed
 * by its four fields.
 */
public class MapBasedVocabularyIndex implements IVocabularyIndex, cm, df {
    private IGeneralVocabulary keysVocabulary;
    private bg mappingFromKeysToValues;
    private bw mappingFromValuesToKeys;
    private IGeneralVocabulary valuesVocabulary;

    @Override
    public boolean canEqual(Object other) {
        return other instanceof MapBasedVocabularyIndex;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MapBasedVocabularyIndex) {
                MapBasedVocabularyIndex that = (MapBasedVocabularyIndex) other;
                IGeneralVocabulary ourKeys = keysVocabulary();
                IGeneralVocabulary theirKeys = that.keysVocabulary();
                if (ourKeys == null ? theirKeys == null : ourKeys.equals(theirKeys)) {
                    bg ourKeysToValues = mappingFromKeysToValues();
                    bg theirKeysToValues = that.mappingFromKeysToValues();
                    if (ourKeysToValues == null ? theirKeysToValues == null : ourKeysToValues.equals(theirKeysToValues)) {
                        IGeneralVocabulary ourValues = valuesVocabulary();
                        IGeneralVocabulary theirValues = that.valuesVocabulary();
                        if (ourValues == null ? theirValues == null : ourValues.equals(theirValues)) {
                            bw ourValuesToKeys = mappingFromValuesToKeys();
                            bw theirValuesToKeys = that.mappingFromValuesToKeys();
                            // The symmetric canEqual check keeps equality one-way safe when a
                            // subclass narrows what it accepts.
                            if ((ourValuesToKeys == null ? theirValuesToKeys == null : ourValuesToKeys.equals(theirValuesToKeys)) && that.canEqual(this)) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
        // The same instance is equal without comparing any field.
        return true;
    }

    // Not supported by this index
    @Override
    public int getAmountOfValuesByKey(String word) {
        try {
            // Always throws, so callers must not use this lookup on a map-based index.
            throw cc.a.d();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Not supported by this index
    @Override
    public String getKeyByValue(int id) {
        try {
            throw cc.a.d();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int hashCode() {
        // Hash is derived from the product fields, so it stays consistent with equals over the
        // same four fields.
        return ae.a.b(this);
    }

    @Override
    public ba iterateMappedWords(int keyId, bw wordsFilter) {
        // The key id must be present in the keys-to-values map; each stored value id is then
        // turned into its word. The filter argument is not applied here.
        return (ba) cc.a.b((int[]) mappingFromKeysToValues().apply(u.a(keyId)))
                .map(new ValueWordLookup(this), b_2.a.a(ck.a.a()));
    }

    @Override
    public bw iterateMappedWords$default$2() {
        // Default filter used when callers omit the second argument.
        return bu.a;
    }

    // Not supported by this index
    @Override
    public ba iterateWordIndexesByKey(String word, bw wordsFilter) {
        try {
            throw cc.a.d();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public IGeneralVocabulary keysVocabulary() {
        return keysVocabulary;
    }

    public bg mappingFromKeysToValues() {
        return mappingFromKeysToValues;
    }

    public bw mappingFromValuesToKeys() {
        return mappingFromValuesToKeys;
    }

    @Override
    public int productArity() {
        // Must match the number of cases in productElement.
        return 4;
    }

    @Override
    public Object productElement(int index) {
        Object element;
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        // Only indexes 0 to 3 are valid, in field order: keys vocabulary,
                        // keys-to-values, values vocabulary, values-to-keys.
                        throw new IndexOutOfBoundsException(u.a(index).toString());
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
    public cp productIterator() {
        return ae.a.c(this);
    }

    @Override
    public String productPrefix() {
        return "MapBasedVocabularyIndex";
    }

    @Override
    public void release() {}

    @Override
    public String toString() {
        return ae.a.a(this);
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
