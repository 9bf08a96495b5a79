/*
 * Selects which split results to keep from a list of candidates. Results flagged as repeating
 * words are dropped, and the rest are split by whether their frequency is positive. If any
 * positive-frequency results exist, all of them are returned, ranked. Otherwise the zero-frequency
 * results yield at most one pick: the smallest split with fewer than maxSplitParts words, or else
 * the split whose inner n-gram scores highest in the trie, provided that score is non-zero. If
 * none of this applies, the result is an empty buffer.
 */
package ginger.wordPrediction.spelling;

import ginger.text.BufferDefaults;
import ginger.wordPrediction.storage.byteBuffers.ITrie;

import scala.MatchError;
import scala.math.Ordering$;
import scala.math.Ordering.Int$;
import scala.Predef$;
import scala.collection.SeqLike;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.Seq;
import scala.collection.TraversableLike;
import scala.Tuple2;
import scala.Tuple3;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class WordSplitterResultChooser implements IWordSplitterResultChooser {

    private final ITrie trie;

    public WordSplitterResultChooser(ITrie trie) {
        this.trie = trie;
    }

    @Override
    public IndexedSeq choose(IndexedSeq results, final int maxSplitParts) {
        Tuple2 tuple = ((TraversableLike) results
                .filter(new AbstractFunction1() {
                    @Override
                    public final Object apply(Object result) {
                        return BoxesRunTime.boxToBoolean(apply((WordSplitterResult) result));
                    }

                    public final boolean apply(WordSplitterResult result) {
                        return !result.isRepeatingWords();
                    }
                }))
                .partition(new AbstractFunction1() {
                    @Override
                    public final Object apply(Object result) {
                        return BoxesRunTime.boxToBoolean(apply((WordSplitterResult) result));
                    }

                    public final boolean apply(WordSplitterResult result) {
                        return result.frequency() > 0;
                    }
                });
        // Guards the pair destructuring below; a null partition result raises MatchError.
        if (tuple == null) {
            throw new MatchError(tuple);
        }

        Tuple2 tuple2 = new Tuple2((IndexedSeq) tuple._1(), (IndexedSeq) tuple._2());
        // The first part holds results with frequency above zero, the second those at zero or
        // below.
        IndexedSeq findSolutionsWithWordsInVocabulary = (IndexedSeq) tuple2._1();
        IndexedSeq findSolutionsNotInVocabulary = (IndexedSeq) tuple2._2();

        if (findSolutionsWithWordsInVocabulary.size() > 0) {
            // Most words first, then highest n-gram order, then highest frequency
            return (IndexedSeq) findSolutionsWithWordsInVocabulary.sortBy(new AbstractFunction1() {
                @Override
                public final Object apply(Object s) {
                    return apply((WordSplitterResult) s);
                }

                public final Tuple3 apply(WordSplitterResult s) {
                    // Keys are negated so the ascending sort puts larger values first. A 3-word
                    // split precedes any 2-word split; among equal word counts the higher n-gram
                    // order wins, then the higher frequency.
                    return new Tuple3(BoxesRunTime.boxToInteger(-s.words().size()), BoxesRunTime.boxToInteger(-s.ngramOrder()), BoxesRunTime.boxToInteger(-s.frequency()));
                }
            }, Ordering$.MODULE$.Tuple3(Int$.MODULE$, Int$.MODULE$, Int$.MODULE$));
        }

        if (findSolutionsNotInVocabulary.size() > 0) {

            IndexedSeq solutionsWithWordCountSmallerThanMaxSplitParts = (IndexedSeq) findSolutionsNotInVocabulary.filter(new AbstractFunction1() {
                @Override
                public final Object apply(Object solution) {
                    return BoxesRunTime.boxToBoolean(apply((WordSplitterResult) solution));
                }

                public final boolean apply(WordSplitterResult solution) {
                    // Strictly fewer: with maxSplitParts 3, only 1- and 2-word splits qualify.
                    return solution.words().size() < maxSplitParts;
                }
            });

            if (!solutionsWithWordCountSmallerThanMaxSplitParts.isEmpty()) {
                // Returns a single-element sequence; among splits tied on the fewest words, minBy
                // keeps the first one encountered.
                return Predef$.MODULE$.wrapRefArray((Object[]) new WordSplitterResult[]{(WordSplitterResult) solutionsWithWordCountSmallerThanMaxSplitParts.minBy(new AbstractFunction1() {
                    public final int apply(WordSplitterResult solution) {
                        return solution.words().size();
                    }

                    @Override
                    public final Object apply(Object solution) {
                        return BoxesRunTime.boxToInteger(apply((WordSplitterResult) solution));
                    }
                }, Int$.MODULE$)});
            }

            // Otherwise pick the split whose inner n-grams are most frequent in the trie
            Tuple2 solutionWithBestInnerNgram = (Tuple2) ((IndexedSeq) ((SeqLike) findSolutionsNotInVocabulary.map(new AbstractFunction1() {
                @Override
                public final Object apply(Object result) {
                    return apply((WordSplitterResult) result);
                }

                // Pairs each result with its inner n-gram score so that it can be ranked by that
                // score.
                public final Tuple2 apply(WordSplitterResult result) {
                    return new Tuple2(result, BoxesRunTime.boxToInteger(getMaxFrequencyOfInnerNgram(result)));
                }
            }, IndexedSeq$.MODULE$.canBuildFrom())).sortBy(new AbstractFunction1() {
                public final int apply(Tuple2 res) {
                    // Negated for descending order. Index 0 below is safe because this branch runs
                    // only when the list is non-empty, and ties keep input order.
                    return -res._2$mcI$sp();
                }

                @Override
                public final Object apply(Object res) {
                    return BoxesRunTime.boxToInteger(apply((Tuple2) res));
                }
            }, Int$.MODULE$)).apply(0);

            // A score of 0 means the trie gave zero for both inner n-grams, so the fallback yields
            // nothing and the empty buffer is returned.
            if (solutionWithBestInnerNgram._2$mcI$sp() != 0) {
                return Predef$.MODULE$.wrapRefArray((Object[]) new WordSplitterResult[]{(WordSplitterResult) solutionWithBestInnerNgram._1()});
            }
        }

        return BufferDefaults.INSTANCE.getEmptyBuffer();
    }

    public int getMaxFrequencyOfInnerNgram(WordSplitterResult words) {
        // Scores the sequence without its first word and the sequence without its last word,
        // taking the larger. For words (a, b, c) this is max(freq(b, c), freq(a, b)); for two
        // words it is max(freq(b), freq(a)).
        return Math.max(trie.getFrequency((Seq) words.words().drop(1)), trie.getFrequency((Seq) words.words().dropRight(1)));
    }

}
