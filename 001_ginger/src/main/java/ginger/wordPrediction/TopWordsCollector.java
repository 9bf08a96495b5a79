/*
 * Keeps a running top-N list of word indices sorted by descending unigram frequency while
 * UnigramsCompletionsGenerator walks a prefix range, one index per call. The list and the size
 * counter belong to the caller and are shared across every call of one scan. Excluded words are
 * skipped before any frequency lookup.
 */
package ginger.wordPrediction;

import gnu.trove.list.array.TIntArrayList;

import scala.collection.mutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction1$mcVI$sp;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;
import scala.runtime.IntRef;

public final class TopWordsCollector extends AbstractFunction1$mcVI$sp implements Serializable {
    private final UnigramsCompletionsGenerator generator;
    private final                        int           maxResults;
    private final                         Set resultsToExclude;
    private final                               TIntArrayList            topElements;
    /**
     * Set to maxResults only once the list has overflowed; until then it stays 0, so every
     * non-excluded word is inserted.
     */
    private final                               IntRef currentSize;

    public TopWordsCollector(UnigramsCompletionsGenerator generator, int maxResults, Set resultsToExclude, TIntArrayList topElements, IntRef currentSize) {
        if (generator == null) {
            throw new NullPointerException();
        }
        this.generator = generator;
        this.maxResults = maxResults;
        this.resultsToExclude = resultsToExclude;
        this.topElements = topElements;
        this.currentSize = currentSize;
    }

    @Override
    public final Object apply(Object o) {
        apply(BoxesRunTime.unboxToInt(o));
        return BoxedUnit.UNIT;
    }

    public final void apply(int wordIndex) {
        this.apply$mcVI$sp(wordIndex);
    }

    @Override
    public void apply$mcVI$sp(int wordIndex) {
        CharSequence word = this.generator.trie.generalVocabulary().getWord(wordIndex);
        boolean notExcluded = !resultsToExclude.contains(word);
        if (notExcluded) {
            // Until the list first fills, currentSize is below maxResults and the last element is
            // never read. After that, a word enters only if it is strictly more frequent than the
            // current last one.
            int wordFrequency = this.generator.trie.getUnigramFrequencyByIndex(wordIndex);
            // Check if we need to add the word
            boolean shouldAdd = currentSize.elem < maxResults || wordFrequency > this.generator.trie.getUnigramFrequencyByIndex(topElements.get(topElements.size()-1));
            if (shouldAdd) {
                // Get insertion index
                int index = this.generator.getInsertionIndex(topElements, wordIndex, wordFrequency);
                // Add word in correct index
                topElements.insert(index, wordIndex);
            }

            // Should we resize topElements?
            if (topElements.size() > maxResults) {
                // Remove last element
                topElements.removeAt(topElements.size()-1);
                // Trimming after insertion keeps at most maxResults entries. Example with
                // maxResults 2: frequencies 5 and 3 fill the list, then 7 goes to the front and 3
                // is dropped, after which 4 is rejected against the last entry, 5.
                currentSize.elem = maxResults;
            }
        }
    }
}
