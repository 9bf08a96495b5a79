package ginger.wordPrediction;

import c.a.b.a.a_2;

import ginger.text.BufferDefaults;
import ginger.text.CollectionBridge;
import ginger.wordPrediction.spelling.ReplacementType$;
import ginger.wordPrediction.storage.byteBuffers.ITrie;

import scala.c.ah;
import scala.c.ax;
import scala.collection.ap;
import scala.collection.bd;
import scala.collection.c.bt;
import scala.collection.d.eu;
import scala.collection.d.f;
import scala.collection.d.g;
import scala.dw;
import scala.e.v;
import scala.o;

/**
 * Completes a partial word from the general vocabulary, ranking candidates by unigram frequency.
 */
public class UnigramsCompletionsGenerator implements IFromVocabularyCompletionsGenerator {
    public final ITrie trie;
    private final ah byFrequencyOrdering;

    public UnigramsCompletionsGenerator(ITrie trie) {
        // Set members
        this.trie = trie;
        // Create ordering
        this.byFrequencyOrdering = dw.a.d().a(new FrequencyByIndex(this), ax.a);
    }

    private a_2 getTopNonExcludedWords(bt wordsIndices, int wantedNumberOfWords, eu wordsToExclude) {
        // Capacity is one over the limit because the collector inserts before trimming the last
        // element.
        final a_2 topNonExcludedWords = new a_2(wantedNumberOfWords + 1);
        final v currentSize = v.a(0);
        wordsIndices.b(new TopWordsCollector(this, wantedNumberOfWords, wordsToExclude, topNonExcludedWords, currentSize));

        return topNonExcludedWords;
    }

    @Override
    public ap generate(final String incompleteWord, final int wantedNumberOfWords, final eu wordsToExclude) {
        // Check if we need to return an empty buffer
        if (wantedNumberOfWords < 1) {
            // A zero or negative request returns the shared empty buffer without touching the
            // trie.
            return BufferDefaults.INSTANCE.getEmptyBuffer();
        }

        // Get a range of indices for words beginning with incompleteWord
        final bt wordsIndices = trie.generalVocabulary().getPrefixRange(incompleteWord);
        // No vocabulary word has this prefix.
        if (wordsIndices == null) {
            return BufferDefaults.INSTANCE.getEmptyBuffer();
        }

        // If incompleteWord is shorter than 3 characters, return top N from trie.getTopWordsForPrefix
        if (incompleteWord.length() < 3) {
            // Takes the first wantedNumberOfWords non-excluded entries from the top-words list, in
            // its order.
            return (ap) CollectionBridge.INSTANCE.wrap(
                    (bd) trie.getTopWordsForPrefix(incompleteWord)
            ).filterUpTo(new NotExcluded(this, wordsToExclude), wantedNumberOfWords)
                    .map(new ToSuggestion(this, incompleteWord), g.a.d());
        } else {
            final a_2 topNonExcludedWords = getTopNonExcludedWords(wordsIndices, wantedNumberOfWords, wordsToExclude);
            final f results = new f(wantedNumberOfWords);
            for (int i = 0; i < topNonExcludedWords.a(); ++i) {
                int wordIndex = topNonExcludedWords.c(i);
                results.d(getSuggestion(
                        this.trie.generalVocabulary().getWord(wordIndex),
                        this.trie.getUnigramFrequencyByIndex(wordIndex),
                        incompleteWord
                ));
            }
            return results;
        }
    }

    /**
     * Returns the position after every entry whose frequency is at least wordFrequency, so equal
     * frequencies keep arrival order. Example: frequencies 9,5,5 and 5 gives index 3.
     */
    public int getInsertionIndex(final a_2 topWords, final int wordIndex, final int wordFrequency) {
        int strBefore = 0;
        for (; strBefore < topWords.a(); ++strBefore) {
            if (trie.getUnigramFrequencyByIndex(topWords.c(strBefore)) < wordFrequency) {
                break;
            }
        }
        return strBefore;
    }

    public DetailedSuggestion getSuggestion(CharSequence actualWord, int frequency, String incompleteWord) {
        // An exact match with the typed word is a Correction; anything longer is a Completion.
        o replacementType = (actualWord == null ? incompleteWord == null : actualWord.equals(incompleteWord))
                ? ReplacementType$.MODULE$.Correction()
                : ReplacementType$.MODULE$.Completion();

        return new DetailedSuggestion(actualWord, 1, frequency,
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$4(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$5(),
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$6(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$7(),
                replacementType,
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$9(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$10());
    }
}
