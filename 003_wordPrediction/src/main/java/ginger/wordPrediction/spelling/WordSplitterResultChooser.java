/*
 * Picks which word-split candidates to keep. choose first drops results that repeat words, then
 * splits the rest by positive frequency. If any have one, all of those are returned, sorted by
 * word count, n-gram order and frequency. Otherwise it looks among the zero-frequency results for
 * ones under the split-part limit and returns the one with the fewest words, or else the candidate
 * whose inner n-gram is most frequent in the trie given at construction.
 */
package ginger.wordPrediction.spelling;

import ginger.b.ai;
import ginger.wordPrediction.storage.byteBuffers.ITrie;

import scala.MatchError;
import scala.math.Numeric.IntIsIntegral$;
import scala.math.Ordering.Boolean$;
import scala.Predef$;
import scala.collection.SeqLike;
import scala.collection.IndexedSeq;
import scala.collection.Seq;
import scala.collection.TraversableLike;
import scala.Tuple2;

public class WordSplitterResultChooser implements IWordSplitterResultChooser {
    private final ITrie trie;

    public WordSplitterResultChooser(ITrie trie) {
        this.trie = trie;
    }

    @Override
    public IndexedSeq choose(IndexedSeq results, int maxSplitParts) {
        IndexedSeq chosen;
        // Drop results repeating words, then separate those with a known frequency from the rest
        Tuple2 partition = ((TraversableLike) results.filter(new WordSplitterResultChooser$$anonfun$1(this))).partition(new WordSplitterResultChooser$$anonfun$2(this));
        if (partition != null) {
            Tuple2 parts = new Tuple2((IndexedSeq) partition._1(), (IndexedSeq) partition._2());
            IndexedSeq frequentResults = (IndexedSeq) parts._1();
            IndexedSeq otherResults = (IndexedSeq) parts._2();
            // Any positive-frequency result wins outright, and maxSplitParts is not applied to
            // this group.
            if (frequentResults.size() > 0) {
                chosen = (IndexedSeq) frequentResults.sortBy(new WordSplitterResultChooser$$anonfun$choose$1(this), IntIsIntegral$.MODULE$.a(Boolean$.MODULE$, Boolean$.MODULE$, Boolean$.MODULE$));
            } else {
                if (otherResults.size() > 0) {
                    chosen = (IndexedSeq) otherResults.filter(new WordSplitterResultChooser$$anonfun$3(this, maxSplitParts));
                    if (chosen.isEmpty()) {
                        // Fall back to the result whose inner n-gram is most frequent
                        Tuple2 best = (Tuple2) ((IndexedSeq) ((SeqLike) otherResults.map(new WordSplitterResultChooser$$anonfun$4(this), scala.collection.IndexedSeq$.MODULE$.canBuildFrom())).sortBy(new WordSplitterResultChooser$$anonfun$5(this), Boolean$.MODULE$)).apply(0);
                        // A best inner frequency of 0 means no candidate has either inner n-gram
                        // in the trie, so this branch returns nothing and control continues to the
                        // default below.
                        if (best._2$mcI$sp() != 0) {
                            Object[] single = new WordSplitterResult[1];
                            single[0] = (WordSplitterResult) best._1();
                            return Predef$.MODULE$.wrapRefArray((Object[]) single);
                        }
                    } else {
                        return Predef$.MODULE$.wrapRefArray((Object[]) new WordSplitterResult[]{(WordSplitterResult) chosen.minBy(new WordSplitterResultChooser$$anonfun$choose$2(this), Boolean$.MODULE$)});
                    }
                }
                // Reached when no results survive the filtering or the fallback found no inner
                // frequency; the result is whatever ai.a.a returns.
                chosen = ai.a.a();
            }
            return chosen;
        }
        throw new MatchError(partition);
    }

    public int ginger$wordPrediction$spelling$WordSplitterResultChooser$$getMaxFrequencyOfInnerNgram(WordSplitterResult wordSplitterResult) {
        // Measures the two overlapping inner n-grams, the words without the first and the words
        // without the last, and keeps the larger; for [a, b, c] it queries [b, c] and [a, b].
        return Math.max(this.trie.getFrequency((Seq) wordSplitterResult.words().drop(1)), this.trie.getFrequency((Seq) wordSplitterResult.words().dropRight(1)));
    }
}
