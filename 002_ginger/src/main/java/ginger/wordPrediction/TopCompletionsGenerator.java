package ginger.wordPrediction;

import ginger.support.CollectionBridge;
import ginger.support.LittleEndianHolder;
import ginger.support.PerfTimer;
import ginger.support.TextUtils2;
import ginger.wordPrediction.storage.byteBuffers.ITrie;
import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import java.util.Arrays;
import java.util.Comparator;

import scala.cc;
import scala.collection.ap;
import scala.collection.bd;
import scala.collection.c.bs;
import scala.collection.d.fb;
import scala.collection.d.fc;
import scala.collection.gp;
import scala.d.g;
import scala.e.a_2;
import scala.e.t;
import scala.e.u;

/**
 * Gives up to a requested number of completions for a typed word, skipping words the caller
 * excludes.
 */
public class TopCompletionsGenerator implements ITopCompletionsGenerator {

    private final ITrie trie;

    public TopCompletionsGenerator(ITrie argTrie) {
        trie = argTrie;
    }

    /**
     * Built lazily once per generator; volatile so a thread that sees it non-null also sees it
     * fully built.
     */
    private volatile WordWithFrequencyOrdering wordWithFrequencyOrderingInstance;
    private WordWithFrequencyOrdering initWordWithFrequencyOrdering() {
        // The null check is repeated under the lock so two threads racing here still make only one
        // ordering.
        synchronized (this) {
            if (wordWithFrequencyOrderingInstance == null) {
                wordWithFrequencyOrderingInstance = new WordWithFrequencyOrdering(this);
            }
            t unit = t.a;
        }
        return wordWithFrequencyOrderingInstance;
    }

    /**
     * Keeps a priority queue of at most numberOfWantedResults words ordered by frequency, so
     * head() is the least frequent kept word.
     */
    private fb getTopWordsWithFrequencies(ITrie trie, int argIndexOfPrefix, final String wordToComplete, gp completionsToExclude, int numberOfWantedResults) {
        scala.collection.d.fb topWords = (fb) fc.a.a(bs.a, WordWithFrequencyOrdering());
        int index = argIndexOfPrefix;
        // words sharing the prefix follow each other from argIndexOfPrefix on
        while (index < trie.generalVocabulary().allWords().length) {
            CharSequence word = trie.generalVocabulary().getWord(index);
            // The first word without the prefix ends the scan, so this relies on prefix matches
            // being contiguous in the vocabulary.
            if (!TextUtils2.instance.startsWith(word, wordToComplete)) {
                break;
            }
            if (completionsToExclude.e(word)) {
                t unit = t.a;
            } else {
                int frequency = trie.getUnigramFrequencyByIndex(index);
                if (topWords.size() < numberOfWantedResults) {
                    u.a(topWords.h(new WordWithFrequency(word, frequency)));
                } else if (frequency > ((WordWithFrequency) topWords.head()).frequency()) {
                    topWords.i(topWords.head());
                    u.a(topWords.h(new WordWithFrequency(word, frequency)));
                } else {
                    t unit = t.a;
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
    public ap generate(final String wordToComplete, final int indexOfPrefix, final int numberOfWantedResults, final gp completionsToExclude) {
        return (ap)PerfTimer.instance.timed("TopCompletionsGenerator", new a_2() {
            @Override
            public final ap apply() {
                return generateCore(wordToComplete, indexOfPrefix, numberOfWantedResults, completionsToExclude);
            }
        });
    }

    /**
     * Returns an empty buffer when fewer than one result is wanted or no word matches.
     */
    public ap generateCore(String wordToComplete, int argIndexOfPrefix, int numberOfWantedResults, gp completionsToExclude) {
        ap resultContainer;
        if (numberOfWantedResults < 1) {
            resultContainer = LittleEndianHolder.instance.getBuffer();
        } else if (wordToComplete.length() < 3) {
            resultContainer = CollectionBridge.instance.toOps((bd)trie.getTopWordsForPrefix(wordToComplete)).filterAndTake(new scala.e.g() {

                public final boolean apply(WordWithFrequency w) {
                    return !completionsToExclude.e(w.word());
                }

                @Override
                public final Object apply(Object v1) {
                    return u.a(apply((WordWithFrequency) v1));
                }
            }, numberOfWantedResults);
        } else {
            fb topWords = getTopWordsWithFrequencies(trie, argIndexOfPrefix, wordToComplete, completionsToExclude, numberOfWantedResults);
            // The queue's array is sorted by frequency so the most frequent completion comes first.
            resultContainer = topWords.isEmpty() ? LittleEndianHolder.instance.getBuffer() : cc.a.a(sortedByFrequencyDescending((Object[])topWords.toArray(g.a.a(WordWithFrequency.class))));
        }
        return resultContainer;
    }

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
