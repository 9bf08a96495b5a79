/*
 * Produces up to a requested number of completions for a typed prefix from an ITrie, and times
 * each request under the "TopCompletionsGenerator" label. Prefixes shorter than three characters
 * use the trie's per-prefix top list. Longer ones scan the vocabulary from a given index while
 * words still match, keep the most frequent ones in topWords (built with a lazily made
 * WordWithFrequencyOrdering), and return them sorted by descending frequency.
 */
package ginger.wordPrediction;

import ginger.support.CollectionBridge;
import ginger.support.LittleEndianHolder;
import ginger.support.PerfTimer;
import ginger.support.TextUtils2;
import ginger.wordPrediction.storage.byteBuffers.ITrie;
import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import java.util.Arrays;
import java.util.Comparator;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.collection.immutable.Nil$;
import scala.collection.mutable.StringBuilder;
import scala.collection.d.fc;
import scala.collection.gp;
import scala.reflect.ClassTag$;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public class TopCompletionsGenerator implements ITopCompletionsGenerator {

    private final ITrie trie;

    public TopCompletionsGenerator(ITrie argTrie) {
        trie = argTrie;
    }

    /**
     * Created at most once. WordWithFrequencyOrdering() reads it without locking, and
     * initWordWithFrequencyOrdering() rechecks null under the lock because another thread may have
     * set it in between; volatile makes the finished instance visible to other threads.
     */
    private volatile WordWithFrequencyOrdering wordWithFrequencyOrderingInstance;
    private WordWithFrequencyOrdering initWordWithFrequencyOrdering() {
        synchronized (this) {
            if (wordWithFrequencyOrderingInstance == null) {
                wordWithFrequencyOrderingInstance = new WordWithFrequencyOrdering(this);
            }
            BoxedUnit unit = BoxedUnit.UNIT;
        }
        return wordWithFrequencyOrderingInstance;
    }

    private StringBuilder getTopWordsWithFrequencies(ITrie trie, int argIndexOfPrefix, final String wordToComplete, gp completionsToExclude, int numberOfWantedResults) {
        scala.collection.mutable.StringBuilder topWords = (StringBuilder) fc.a.a(Nil$.MODULE$, WordWithFrequencyOrdering());
        int index = argIndexOfPrefix;
        // words sharing the prefix follow each other from argIndexOfPrefix on
        while (index < trie.generalVocabulary().allWords().length) {
            CharSequence word = trie.generalVocabulary().getWord(index);
            if (!TextUtils2.instance.startsWith(word, wordToComplete)) {
                break;
            }
            if (completionsToExclude.e(word)) {
                BoxedUnit unit = BoxedUnit.UNIT;
            } else {
                int frequency = trie.getUnigramFrequencyByIndex(index);
                // Until topWords holds numberOfWantedResults entries, every matching word is
                // taken. After that a word enters only if its frequency is strictly above that of
                // topWords.head(), which goes to i before the new word goes to h, so a word that
                // ties with the head never displaces it.
                if (topWords.size() < numberOfWantedResults) {
                    BoxesRunTime.boxToLong(topWords.h(new WordWithFrequency(word, frequency)));
                } else if (frequency > ((WordWithFrequency) topWords.head()).frequency()) {
                    topWords.i(topWords.head());
                    BoxesRunTime.boxToLong(topWords.h(new WordWithFrequency(word, frequency)));
                } else {
                    BoxedUnit unit = BoxedUnit.UNIT;
                }
            }
            index += 1;
        }
        return topWords;
    }

    public WordWithFrequencyOrdering WordWithFrequencyOrdering() {
        return wordWithFrequencyOrderingInstance == null ? initWordWithFrequencyOrdering() : wordWithFrequencyOrderingInstance;
    }

    @Override
    public IndexedSeq generate(final String wordToComplete, final int indexOfPrefix, final int numberOfWantedResults, final gp completionsToExclude) {
        return (IndexedSeq)PerfTimer.instance.timed("TopCompletionsGenerator", new AbstractFunction0() {
            @Override
            public final IndexedSeq apply() {
                return generateCore(wordToComplete, indexOfPrefix, numberOfWantedResults, completionsToExclude);
            }
        });
    }

    public IndexedSeq generateCore(String wordToComplete, int argIndexOfPrefix, int numberOfWantedResults, gp completionsToExclude) {
        IndexedSeq resultContainer;
        // A count of 0 or less returns the LittleEndianHolder buffer without touching the trie.
        if (numberOfWantedResults < 1) {
            resultContainer = LittleEndianHolder.instance.getBuffer();
        } else if (wordToComplete.length() < 3) {
            resultContainer = CollectionBridge.instance.toOps((IterableLike)trie.getTopWordsForPrefix(wordToComplete)).filterAndTake(new scala.runtime.AbstractFunction1() {

                public final boolean apply(WordWithFrequency w) {
                    return !completionsToExclude.e(w.word());
                }

                @Override
                public final Object apply(Object v1) {
                    return BoxesRunTime.boxToBoolean(apply((WordWithFrequency) v1));
                }
            }, numberOfWantedResults);
        } else {
            // argIndexOfPrefix must be the first matching word: a later index skips earlier
            // matches, and a non-matching one ends the scan at once with no results.
            StringBuilder topWords = getTopWordsWithFrequencies(trie, argIndexOfPrefix, wordToComplete, completionsToExclude, numberOfWantedResults);
            // The queue's array is sorted by frequency so the most frequent completion comes first.
            resultContainer = topWords.isEmpty() ? LittleEndianHolder.instance.getBuffer() : Predef$.MODULE$.wrapRefArray(sortedByFrequencyDescending((Object[])topWords.toArray(ClassTag$.MODULE$.apply(WordWithFrequency.class))));
        }
        return resultContainer;
    }

    /**
     * Sorts in place and returns the same array. The comparator returns 1 when b is more frequent,
     * so 5, 9, 2 becomes 9, 5, 2. Using > and < instead of subtraction cannot overflow, and
     * because Arrays.sort on objects is stable, equal frequencies keep their array order.
     */
    private static Object[] sortedByFrequencyDescending(Object[] words) {
        Arrays.sort(words, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                WordWithFrequency x = (WordWithFrequency) a;
                WordWithFrequency y = (WordWithFrequency) b;
                return y.frequency() > x.frequency() ? 1 : (y.frequency() < x.frequency() ? -1 : 0);
            }
        });
        return words;
    }

}
