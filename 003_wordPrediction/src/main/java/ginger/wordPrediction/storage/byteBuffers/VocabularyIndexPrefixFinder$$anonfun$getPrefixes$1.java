package ginger.wordPrediction.storage.byteBuffers;

import scala.collection.bb;
import scala.collection.c.bz;
import scala.collection.ig;
import scala.df;
import scala.e.a_2;
import scala.e.g;

/**
 * Collects the distinct leading parts of the indexed words that match a prefix, each cut to the
 * prefix length.
 */
public final class VocabularyIndexPrefixFinder$$anonfun$getPrefixes$1 extends a_2 implements df{

    private final VocabularyIndexPrefixFinder outer;
    public final String prefixInIndexedForm$1;

    @Override
    public final bz apply() {
        ig mapped = (ig)this.outer.vocabularyIndexIterator.iterateIndexedWordsByPrefix(this.prefixInIndexedForm$1).map(new g() {
            @Override
            public final Object apply(Object v1) {
                return apply((CharSequence) v1);
            }

            public final String apply(CharSequence w) {
                // Cuts each word to the prefix length; this assumes every returned word is at
                // least as long as the prefix.
                return w.toString().substring(0, prefixInIndexedForm$1.length());
            }
        }, bb.a.c());
        // Converting to a set removes duplicate prefixes.
        return mapped.toSet();
    }

    public VocabularyIndexPrefixFinder$$anonfun$getPrefixes$1(VocabularyIndexPrefixFinder outer, String prefixInIndexedForm$1) {
        if (outer == null) {
            throw null;
        } else {
            this.outer = outer;
            this.prefixInIndexedForm$1 = prefixInIndexedForm$1;
        }
    }


}
