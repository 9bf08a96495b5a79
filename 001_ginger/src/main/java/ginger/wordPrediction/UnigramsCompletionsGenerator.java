/*
 * Completes a partly typed word from the trie's general vocabulary, returning up to the wanted
 * number of DetailedSuggestions without excluded words. Prefixes shorter than three characters
 * read the trie's precomputed top words for the prefix, filtered by NotExcluded and mapped by
 * ToSuggestion. Longer prefixes scan every index in the prefix range with TopWordsCollector, which
 * calls getInsertionIndex to keep its list sorted by frequency. Each result is built by
 * getSuggestion.
 */
package ginger.wordPrediction;

import gnu.trove.list.array.TIntArrayList;

import ginger.text.BufferDefaults;
import ginger.text.CollectionBridge;
import ginger.wordPrediction.spelling.ReplacementType$;
import ginger.wordPrediction.storage.byteBuffers.ITrie;

import scala.math.Ordering;
import scala.math.Ordering.Int$;
import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.collection.immutable.Range;
import scala.collection.mutable.Set;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.mutable.ArrayBuffer$;
import scala.package$;
import scala.runtime.IntRef;
import scala.Enumeration.Value;

public class UnigramsCompletionsGenerator implements IFromVocabularyCompletionsGenerator {
    public final ITrie trie;
    /**
     * Orders word indices by their unigram frequency through FrequencyByIndex, compared as ints in
     * ascending order.
     */
    private final Ordering byFrequencyOrdering;

    public UnigramsCompletionsGenerator(ITrie trie) {
        // Set members
        this.trie = trie;
        // Create ordering
        this.byFrequencyOrdering = package$.MODULE$.Ordering().by(new FrequencyByIndex(this), Int$.MODULE$);
    }

    private TIntArrayList getTopNonExcludedWords(Range wordsIndices, int wantedNumberOfWords, Set wordsToExclude) {
        // One extra slot, because the collector inserts before trimming, so the list briefly holds
        // the wanted count plus one.
        final TIntArrayList topNonExcludedWords = new TIntArrayList(wantedNumberOfWords + 1);
        // Counter shared with the collector; it starts at zero for each scan.
        final IntRef currentSize = IntRef.create(0);
        wordsIndices.foreach$mVc$sp(new TopWordsCollector(this, wantedNumberOfWords, wordsToExclude, topNonExcludedWords, currentSize));

        return topNonExcludedWords;
    }

    @Override
    public IndexedSeq generate(final String incompleteWord, final int wantedNumberOfWords, final Set wordsToExclude) {
        // Check if we need to return an empty buffer
        if (wantedNumberOfWords < 1) {
            // Zero or negative requests return the shared empty buffer without touching the trie.
            return BufferDefaults.INSTANCE.getEmptyBuffer();
        }

        // Get a range of indices for words beginning with incompleteWord
        final Range wordsIndices = trie.generalVocabulary().getPrefixRange(incompleteWord);
        // A null range means no vocabulary word starts with incompleteWord, so nothing can be
        // suggested.
        if (wordsIndices == null) {
            return BufferDefaults.INSTANCE.getEmptyBuffer();
        }

        // If incompleteWord is shorter than 3 characters, return top N from trie.getTopWordsForPrefix
        if (incompleteWord.length() < 3) {
            return (IndexedSeq) CollectionBridge.INSTANCE.wrap(
                    (IterableLike) trie.getTopWordsForPrefix(incompleteWord)
            ).filterUpTo(new NotExcluded(this, wordsToExclude), wantedNumberOfWords)
                    .map(new ToSuggestion(this, incompleteWord), ArrayBuffer$.MODULE$.canBuildFrom());
        } else {
            // Scans the whole prefix range, so cost grows with the number of words sharing the
            // prefix.
            final TIntArrayList topNonExcludedWords = getTopNonExcludedWords(wordsIndices, wantedNumberOfWords, wordsToExclude);
            final ArrayBuffer results = new ArrayBuffer(wantedNumberOfWords);
            for (int i = 0; i < topNonExcludedWords.size(); ++i) {
                int wordIndex = topNonExcludedWords.get(i);
                results.$plus$eq(getSuggestion(
                        this.trie.generalVocabulary().getWord(wordIndex),
                        this.trie.getUnigramFrequencyByIndex(wordIndex),
                        incompleteWord
                ));
            }
            return results;
        }
    }

    /**
     * Returns the first position whose word is strictly less frequent than wordFrequency, so equal
     * frequencies keep their arrival order. Frequencies 9, 5, 5, 2 and a new 5 give index 3; an
     * empty list gives 0.
     */
    public int getInsertionIndex(final TIntArrayList topWords, final int wordIndex, final int wordFrequency) {
        int strBefore = 0;
        for (; strBefore < topWords.size(); ++strBefore) {
            if (trie.getUnigramFrequencyByIndex(topWords.get(strBefore)) < wordFrequency) {
                break;
            }
        }
        return strBefore;
    }

    /**
     * Correction when the vocabulary word equals the typed text, otherwise Completion; sequence
     * length is 1 for these single-word completions.
     */
    public DetailedSuggestion getSuggestion(CharSequence actualWord, int frequency, String incompleteWord) {
        Value replacementType = (actualWord == null ? incompleteWord == null : actualWord.equals(incompleteWord))
                ? ReplacementType$.MODULE$.Correction()
                : ReplacementType$.MODULE$.Completion();

        return new DetailedSuggestion(actualWord, 1, frequency,
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$4(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$5(),
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$6(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$7(),
                replacementType,
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$9(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$10());
    }
}
