package ginger.wordPrediction;

import c.a.b.a.a_2;

import scala.collection.d.eu;
import scala.df;
import scala.e.i;
import scala.e.t;
import scala.e.u;
import scala.e.v;

/**
 * Maintains topElements as indices sorted by descending frequency, holding at most maxResults.
 */
public final class TopWordsCollector extends i implements df {
    private final UnigramsCompletionsGenerator generator;
    private final                        int           maxResults;
    private final                         eu resultsToExclude;
    private final                               a_2            topElements;
    private final                               v currentSize;

    public TopWordsCollector(UnigramsCompletionsGenerator generator, int maxResults, eu resultsToExclude, a_2 topElements, v currentSize) {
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
        apply(u.e(o));
        return t.a;
    }

    public final void apply(int wordIndex) {
        this.apply$mcVI$sp(wordIndex);
    }

    @Override
    public void apply$mcVI$sp(int wordIndex) {
        CharSequence word = this.generator.trie.generalVocabulary().getWord(wordIndex);
        boolean notExcluded = !resultsToExclude.e(word);
        if (notExcluded) {
            int wordFrequency = this.generator.trie.getUnigramFrequencyByIndex(wordIndex);
            // Check if we need to add the word
            boolean shouldAdd = currentSize.a < maxResults || wordFrequency > this.generator.trie.getUnigramFrequencyByIndex(topElements.c(topElements.a()-1));
            if (shouldAdd) {
                // Get insertion index
                int index = this.generator.getInsertionIndex(topElements, wordIndex, wordFrequency);
                // Add word in correct index
                topElements.a(index, wordIndex);
            }

            // Should we resize topElements?
            if (topElements.a() > maxResults) {
                // Remove last element
                topElements.d(topElements.a()-1);
                // After the first trim the list stays full, so the size counter is pinned at the
                // limit.
                currentSize.a = maxResults;
            }
        }
    }
}
