package ginger.wordPrediction.spelling;

import ginger.text.BufferDefaults;
import ginger.wordPrediction.storage.byteBuffers.ITrie;

import scala.bt;
import scala.c.ai;
import scala.c.ax;
import scala.cc;
import scala.collection.SeqLike;
import scala.collection.ap;
import scala.collection.aq;
import scala.collection.ek;
import scala.collection.hd;
import scala.dm;
import scala.ds;
import scala.e.g;
import scala.e.u;

public class WordSplitterResultChooser implements IWordSplitterResultChooser {

    private final ITrie trie;

    public WordSplitterResultChooser(ITrie trie) {
        this.trie = trie;
    }

    @Override
    public ap choose(ap results, final int maxSplitParts) {
        dm tuple = ((hd) results
                .filter(new g() {
                    @Override
                    public final Object apply(Object result) {
                        return u.a(apply((WordSplitterResult) result));
                    }

                    public final boolean apply(WordSplitterResult result) {
                        return !result.isRepeatingWords();
                    }
                }))
                .partition(new g() {
                    @Override
                    public final Object apply(Object result) {
                        return u.a(apply((WordSplitterResult) result));
                    }

                    public final boolean apply(WordSplitterResult result) {
                        return result.frequency() > 0;
                    }
                });
        if (tuple == null) {
            throw new bt(tuple);
        }

        dm tuple2 = new dm((ap) tuple.a(), (ap) tuple.b());
        ap findSolutionsWithWordsInVocabulary = (ap) tuple2.a();
        ap findSolutionsNotInVocabulary = (ap) tuple2.b();

        // All ranked positive-frequency results are returned, not just the best one.
        if (findSolutionsWithWordsInVocabulary.size() > 0) {
            // Most words first, then highest n-gram order, then highest frequency
            return (ap) findSolutionsWithWordsInVocabulary.a(new g() {
                @Override
                public final Object apply(Object s) {
                    return apply((WordSplitterResult) s);
                }

                public final ds apply(WordSplitterResult s) {
                    // The keys are negated so an ascending sort ranks larger values first, for
                    // example 3 words before 2.
                    return new ds(u.a(-s.words().size()), u.a(-s.ngramOrder()), u.a(-s.frequency()));
                }
            }, ai.a.a(ax.a, ax.a, ax.a));
        }

        if (findSolutionsNotInVocabulary.size() > 0) {

            // For unmatched results, one with the fewest words below maxSplitParts is returned
            // alone.
            ap solutionsWithWordCountSmallerThanMaxSplitParts = (ap) findSolutionsNotInVocabulary.filter(new g() {
                @Override
                public final Object apply(Object solution) {
                    return u.a(apply((WordSplitterResult) solution));
                }

                public final boolean apply(WordSplitterResult solution) {
                    return solution.words().size() < maxSplitParts;
                }
            });

            if (!solutionsWithWordCountSmallerThanMaxSplitParts.isEmpty()) {
                return cc.a.a((Object[]) new WordSplitterResult[]{(WordSplitterResult) solutionsWithWordCountSmallerThanMaxSplitParts.minBy(new g() {
                    public final int apply(WordSplitterResult solution) {
                        return solution.words().size();
                    }

                    @Override
                    public final Object apply(Object solution) {
                        return u.a(apply((WordSplitterResult) solution));
                    }
                }, ax.a)});
            }

            // Otherwise pick the split whose inner n-grams are most frequent in the trie
            dm solutionWithBestInnerNgram = (dm) ((ap) ((SeqLike) findSolutionsNotInVocabulary.map(new g() {
                @Override
                public final Object apply(Object result) {
                    return apply((WordSplitterResult) result);
                }

                public final dm apply(WordSplitterResult result) {
                    return new dm(result, u.a(getMaxFrequencyOfInnerNgram(result)));
                }
            }, aq.a.c())).a(new g() {
                public final int apply(dm res) {
                    return -res.j();
                }

                @Override
                public final Object apply(Object res) {
                    return u.a(apply((dm) res));
                }
            }, ax.a)).f(0);

            // An inner frequency of zero means the trie saw neither inner n-gram, so nothing is
            // returned.
            if (solutionWithBestInnerNgram.j() != 0) {
                return cc.a.a((Object[]) new WordSplitterResult[]{(WordSplitterResult) solutionWithBestInnerNgram.a()});
            }
        }

        return BufferDefaults.INSTANCE.getEmptyBuffer();
    }

    /**
     * Scores the best of the two (n-1)-grams, for example "b c" and "a b" for the words a, b, c.
     */
    public int getMaxFrequencyOfInnerNgram(WordSplitterResult words) {
        return Math.max(trie.getFrequency((ek) words.words().drop(1)), trie.getFrequency((ek) words.words().dropRight(1)));
    }

}
