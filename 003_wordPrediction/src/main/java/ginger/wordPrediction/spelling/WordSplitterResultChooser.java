package ginger.wordPrediction.spelling;

import ginger.b.ai;
import ginger.wordPrediction.storage.byteBuffers.ITrie;

import scala.bt;
import scala.c.ab;
import scala.c.aq;
import scala.cc;
import scala.collection.SeqLike;
import scala.collection.ap;
import scala.collection.ek;
import scala.collection.hd;
import scala.dm;

public class WordSplitterResultChooser implements IWordSplitterResultChooser {
    private final ITrie trie;

    public WordSplitterResultChooser(ITrie trie) {
        this.trie = trie;
    }

    /**
     * Returns at most the frequent results with a known frequency, or a single fallback result, or
     * an empty list.
     */
    @Override
    public ap choose(ap results, int maxSplitParts) {
        ap chosen;
        // Drop results repeating words, then separate those with a known frequency from the rest
        dm partition = ((hd) results.filter(new WordSplitterResultChooser$$anonfun$1(this))).partition(new WordSplitterResultChooser$$anonfun$2(this));
        if (partition != null) {
            dm parts = new dm((ap) partition.a(), (ap) partition.b());
            ap frequentResults = (ap) parts.a();
            ap otherResults = (ap) parts.b();
            // Any result with frequency above zero wins over every zero-frequency result, however
            // few words it has.
            if (frequentResults.size() > 0) {
                // Sorted by the key tuple from anonfun$choose$1, ascending on negated values: most
                // words first, then higher ngramOrder, then higher frequency.
                chosen = (ap) frequentResults.a(new WordSplitterResultChooser$$anonfun$choose$1(this), ab.a.a(aq.a, aq.a, aq.a));
            } else {
                if (otherResults.size() > 0) {
                    chosen = (ap) otherResults.filter(new WordSplitterResultChooser$$anonfun$3(this, maxSplitParts));
                    if (chosen.isEmpty()) {
                        // Fall back to the result whose inner n-gram is most frequent
                        dm best = (dm) ((ap) ((SeqLike) otherResults.map(new WordSplitterResultChooser$$anonfun$4(this), scala.collection.aq.a.c())).a(new WordSplitterResultChooser$$anonfun$5(this), aq.a)).f(0);
                        // A best inner frequency of 0 means no inner n-gram is known, so the empty
                        // list is returned instead.
                        if (best.j() != 0) {
                            Object[] single = new WordSplitterResult[1];
                            single[0] = (WordSplitterResult) best.a();
                            return cc.a.a((Object[]) single);
                        }
                    } else {
                        // Among results under maxSplitParts words, the one with fewest words is
                        // kept.
                        return cc.a.a((Object[]) new WordSplitterResult[]{(WordSplitterResult) chosen.minBy(new WordSplitterResultChooser$$anonfun$choose$2(this), aq.a)});
                    }
                }
                chosen = ai.a.a();
            }
            return chosen;
        }
        // Only reached if partition returned null.
        throw new bt(partition);
    }

    public int ginger$wordPrediction$spelling$WordSplitterResultChooser$$getMaxFrequencyOfInnerNgram(WordSplitterResult wordSplitterResult) {
        // Inner n-grams are the words minus the first and minus the last; for [a, b, c] that is
        // [b, c] and [a, b], and the larger trie frequency is used.
        return Math.max(this.trie.getFrequency((ek) wordSplitterResult.words().drop(1)), this.trie.getFrequency((ek) wordSplitterResult.words().dropRight(1)));
    }
}
