/*
 * Holds a lookup from lower-cased words to their corrections, built once from comma-separated
 * lines and never changed afterwards. Lookups by exact key return a Scala Option. The key set is
 * exposed for callers that need to enumerate the known words.
 */
package ginger.wordPrediction.spelling;

import scala.Array$;
import scala.MatchError;
import scala.Option;
import scala.Predef$;
import scala.collection.SeqLike;
import scala.collection.immutable.Map;
import scala.collection.immutable.Set;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public class QuickFixes implements IQuickFixes {
    private final Map _wordToCorrection;

    // each line holds "word,correction"; words are stored lower-cased
    public QuickFixes(Seq lines) {
        // Each line is split on commas and must yield exactly two fields, or construction fails
        // with a MatchError. "teh,the,x" is rejected, and so is "teh,", because split drops
        // trailing empty fields and leaves one field.
        this._wordToCorrection = ((TraversableOnce) ((TraversableLike) lines.map(new AbstractFunction1() {
            @Override
            public Object apply(Object v1) {
                return apply((String) v1);
            }

            public String[] apply(String row) {
                return row.split(",");
            }
        }, Seq$.MODULE$.canBuildFrom())).map(new AbstractFunction1() {
            @Override
            public Object apply(Object v1) {
                return apply((String[]) v1);
            }

            public Tuple2 apply(String[] lineElements) {
                Option matched = Array$.MODULE$.unapplySeq(lineElements);

                if ((matched.isEmpty()) || (matched.get() == null) || (((SeqLike) matched.get()).lengthCompare(2) != 0))
                    throw new MatchError(lineElements);

                String word = (String) ((SeqLike) matched.get()).apply(0);
                String correction = (String) ((SeqLike) matched.get()).apply(1);

                // Only the word is lower-cased, so the correction keeps its case. When two lines
                // lower-case to the same word, toMap keeps the later line's correction.
                return new Tuple2(word.toLowerCase(), correction);
            }
        }, Seq$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms());
    }

    private Map _wordToCorrection() {
        return this._wordToCorrection;
    }

    @Override
    public Option getQuickFix(CharSequence value) {
        // Keys are matched by equals against stored Strings, so callers should pass a lower-cased
        // String; a StringBuilder with the same characters does not equal a String key.
        return this._wordToCorrection().get(value);
    }

    @Override
    public Set getQuickFixKeySet() {
        return this._wordToCorrection().keySet();
    }
}
