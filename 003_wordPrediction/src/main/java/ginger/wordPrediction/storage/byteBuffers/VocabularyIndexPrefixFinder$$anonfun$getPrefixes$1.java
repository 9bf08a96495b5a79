/*
 * Builds the set of distinct prefixes of a given length among the words mapped to keys that start
 * with prefixInIndexedForm$1. It asks the outer finder's iterator for those words, cuts each word
 * to the prefix's length and collects the results into a Set, so repeated prefixes collapse into
 * one.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.collection.Iterable$;
import scala.collection.immutable.Set;
import scala.collection.TraversableOnce;
import scala.Serializable;
import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;

public final class VocabularyIndexPrefixFinder$$anonfun$getPrefixes$1 extends AbstractFunction0 implements Serializable{

    private final VocabularyIndexPrefixFinder outer;
    public final String prefixInIndexedForm$1;

    @Override
    public final Set apply() {
        TraversableOnce mapped = (TraversableOnce)this.outer.vocabularyIndexIterator.iterateIndexedWordsByPrefix(this.prefixInIndexedForm$1).map(new AbstractFunction1() {
            @Override
            public final Object apply(Object v1) {
                return apply((CharSequence) v1);
            }

            public final String apply(CharSequence w) {
                // For example, the prefix "ab" and the word "abcd" give "ab". A word shorter than
                // the prefix makes substring throw StringIndexOutOfBoundsException.
                return w.toString().substring(0, prefixInIndexedForm$1.length());
            }
        }, Iterable$.MODULE$.canBuildFrom());
        return mapped.toSet();
    }

    public VocabularyIndexPrefixFinder$$anonfun$getPrefixes$1(VocabularyIndexPrefixFinder outer, String prefixInIndexedForm$1) {
        // Throwing null raises NullPointerException, so a null outer fails at construction instead
        // of later in apply.
        if (outer == null) {
            throw null;
        } else {
            this.outer = outer;
            this.prefixInIndexedForm$1 = prefixInIndexedForm$1;
        }
    }


}
