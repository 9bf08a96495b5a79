/*
 * Builds a lookup from a word to the word it is commonly confused with, out of comma-separated
 * pairs. The pairs are parsed once, at construction, and converted into a java.util.HashMap
 * through CollectionBridge; getCommonlyConfused is then a plain map lookup.
 */
package ginger.wordPrediction.spelling;

import ginger.text.CollectionBridge;

import java.util.HashMap;

import scala.Predef$;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public class CommonlyConfused implements ICommonlyConfused {

    private final HashMap _wordToItsCommonlyConfused;

    private HashMap _wordToItsCommonlyConfused() {
        return _wordToItsCommonlyConfused;
    }

    public CommonlyConfused(Seq lines) {
        // Each line is split on commas, each two-column row becomes a (lower-cased word, partner)
        // pair, and the pairs pass through a Scala Map before conversion, so for a repeated word
        // the later line wins.
        _wordToItsCommonlyConfused =
                CollectionBridge.INSTANCE.toHashMap(
                        ((TraversableOnce) ((TraversableLike) lines.map(new AbstractFunction1() {
                            @Override
                            public final Object apply(Object o) {
                                return apply((String) o);
                            }

                            public String[] apply(String line) {
                                return line.split(",");
                            }
                        }, Seq$.MODULE$.canBuildFrom())).map(
                                new AbstractFunction1() {
                                    @Override
                                    public final Object apply(Object o) {
                                        return apply((String[]) o);
                                    }

                                    public Tuple2 apply(String[] cols) {
                                        scala.Option colsSplit = scala.Array$.MODULE$.unapplySeq(cols);

                                        // A line with any number of columns other than two, such
                                        // as "a,b,c", or "a," after String.split drops the
                                        // trailing empty column, throws scala.MatchError and
                                        // aborts construction.
                                        if (!colsSplit.isEmpty() && colsSplit.get() != null &&
                                                ((scala.collection.SeqLike) colsSplit.get()).lengthCompare(2) == 0) {
                                            String word =
                                                    (String) ((scala.collection.SeqLike) colsSplit.get()).apply(0);
                                            String commonlyConfused =
                                                    (String) ((scala.collection.SeqLike) colsSplit.get()).apply(1);
                                            // Only the key is lower-cased: "Their,there" stores
                                            // their -> there, and the partner keeps its case as
                                            // written.
                                            return new Tuple2(word.toLowerCase(), commonlyConfused);
                                        }
                                        else {
                                            throw new scala.MatchError(cols);
                                        }
                                    }
                                }, Seq$.MODULE$.canBuildFrom()
                        )).toMap(Predef$.MODULE$.$conforms()));
    }

    @Override
    public String getCommonlyConfused(final String word) {
        // Keys are lower-case, so callers must lower-case the word first; java.util.HashMap.get
        // returns null for a word with no entry.
        return (String) _wordToItsCommonlyConfused().get(word);
    }
}
