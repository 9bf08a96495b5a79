package ginger.wordPrediction.spelling;

import scala.bt;
import scala.collection.ap;
import scala.collection.aq;
import scala.dd;
import scala.dk;
import scala.e.g;
import scala.e.t;

/**
 * Processes one (prefix, suffix) split point for the recursive splitter and adds results to the
 * shared results$1.
 */
public final class WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1$$anonfun$apply$mcVI$sp$1 extends g implements dd {
    private final WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1 $outer;

    public WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1$$anonfun$apply$mcVI$sp$1(WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1 $outer) {
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
    }

    @Override // scala.e.g
    public final Object apply(Object v1) {
        return apply((dk) v1);
    }

    public final Object apply(dk pair) {
        if (pair == null) {
            // A null pair is reported as a bt carrying the pair.
            throw new bt(pair);
        }
        String prefix = (String) pair.a();
        String suffix = (String) pair.b();
        // alreadySplitWords$1 with prefix appended, then suffix; the first list is the base for
        // deeper recursion.
        ap alreadySplitWordsWithSucceedingStr = (ap) this.$outer.alreadySplitWords$1.b(prefix, aq.a.c());
        ap alreadySplitWords = (ap) alreadySplitWordsWithSucceedingStr.b(suffix, aq.a.c());
        if (this.$outer.ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$$outer().vocabulary.isInVocabulary(suffix)) {
            // An in-vocabulary suffix makes the words a complete split, stored with frequency,
            // order and extra characters all 0.
            this.$outer.results$1.d(new WordSplitterResult(alreadySplitWords, 0, 0, 0));
        } else {
            t unit = t.a;
        }
        // Asks for three completions of the split words and hands each to the nested function with
        // both word lists.
        this.$outer.ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$$outer().completionsGenerator.generate(alreadySplitWords, this.$outer.context$1, 3, this.$outer.ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$$outer().completionsGenerator.generate$default$4()).foreach(new WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1$$anonfun$apply$mcVI$sp$1$$anonfun$apply$1(this, alreadySplitWordsWithSucceedingStr, alreadySplitWords));
        // Recursion continues on the suffix only while the split has fewer than three words, which
        // bounds depth; example: prefix words [a, b] plus suffix c gives three and stops.
        return alreadySplitWords.size() < 3 ? this.$outer.ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$$outer().splitRec(suffix, alreadySplitWordsWithSucceedingStr, this.$outer.context$1, this.$outer.results$1) : t.a;
    }

    public WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1 ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$anonfun$$$outer() {
        return this.$outer;
    }
}
