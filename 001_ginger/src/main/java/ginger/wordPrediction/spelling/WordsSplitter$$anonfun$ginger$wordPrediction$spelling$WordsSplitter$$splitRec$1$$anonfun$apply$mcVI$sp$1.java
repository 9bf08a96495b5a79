/*
 * Handles one (prefix, suffix) split during recursive word splitting. It appends the prefix, then
 * the suffix, to the enclosing call's split words and records the result when the suffix is a
 * vocabulary word. It then passes the split to the completions generator and recurses on the
 * suffix. The enclosing function supplies the words split so far, the context and the shared
 * results buffer.
 */
package ginger.wordPrediction.spelling;

import scala.MatchError;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1$$anonfun$apply$mcVI$sp$1 extends AbstractFunction1 implements Serializable {
    /**
     * Enclosing closure whose alreadySplitWords$1, context$1 and results$1 this function reads and
     * whose results$1 it appends to.
     */
    private final WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1 $outer;

    public WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1$$anonfun$apply$mcVI$sp$1(WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1 $outer) {
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
    }

    @Override // scala.runtime.AbstractFunction1
    public final Object apply(Object v1) {
        return apply((Tuple2) v1);
    }

    public final Object apply(Tuple2 pair) {
        // A null pair fails the pattern match with MatchError.
        if (pair == null) {
            throw new MatchError(pair);
        }
        String prefix = (String) pair._1();
        String suffix = (String) pair._2();
        IndexedSeq alreadySplitWordsWithSucceedingStr = (IndexedSeq) this.$outer.alreadySplitWords$1.$colon$plus(prefix, IndexedSeq$.MODULE$.canBuildFrom());
        IndexedSeq alreadySplitWords = (IndexedSeq) alreadySplitWordsWithSucceedingStr.$colon$plus(suffix, IndexedSeq$.MODULE$.canBuildFrom());
        // A split counts as complete only when its last piece, the suffix, is itself a vocabulary
        // word.
        if (this.$outer.ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$$outer().vocabulary.isInVocabulary(suffix)) {
            this.$outer.results$1.$plus$eq(new WordSplitterResult(alreadySplitWords, 0, 0, 0));
        } else {
            BoxedUnit unit = BoxedUnit.UNIT;
        }
        // Each completion goes to a nested function that gets both the prefix-only and the full
        // sequence.
        this.$outer.ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$$outer().completionsGenerator.generate(alreadySplitWords, this.$outer.context$1, 3, this.$outer.ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$$outer().completionsGenerator.generate$default$4()).foreach(new WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1$$anonfun$apply$mcVI$sp$1$$anonfun$apply$1(this, alreadySplitWordsWithSucceedingStr, alreadySplitWords));
        // Recursion splits the suffix further, so it gets the sequence without the suffix.
        // Example: with no earlier words, splitting "abcd" into "ab"+"cd" gives two pieces and
        // recurses on "cd" with ["ab"]. Three pieces stop it.
        return alreadySplitWords.size() < 3 ? this.$outer.ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$$outer().splitRec(suffix, alreadySplitWordsWithSucceedingStr, this.$outer.context$1, this.$outer.results$1) : BoxedUnit.UNIT;
    }

    public WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1 ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$anonfun$$$outer() {
        return this.$outer;
    }
}
