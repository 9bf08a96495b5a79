/*
 * Turns two-column comma-separated lines into a word lookup table and answers lookups against it.
 * Each line is split and trimmed, and its second column is passed through aa.a.j. The pairs are
 * gathered into an immutable map and given to b_2.a.a, whose HashMap result is kept.
 * getEmojiForWord passes its argument through aa.a.b before looking it up.
 */
package ginger.wordPrediction.emojiPrediction;

import ginger.b.aa;
import ginger.b.b_2;

import java.util.HashMap;

import scala.MatchError;
import scala.Option;
import scala.Predef$;
import scala.collection.SeqLike;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public class WordToEmojiMapper implements IWordToEmojiMapper {
    private final HashMap wordToEmoji;

    // Each line holds a word and its emoji, separated by a comma.
    public WordToEmojiMapper(Seq lines) {
        // For a word repeated on several lines, the later line's pair wins when toMap builds the
        // map.
        this.wordToEmoji = b_2.a.a(((TraversableOnce) ((TraversableLike) lines.map(new AbstractFunction1() {
            public final String[] apply(String l) {
                return l.split(",");
            }

            @Override
            public final Object apply(Object v1) {
                return apply((String) v1);
            }
        }, Seq$.MODULE$.canBuildFrom())).map(new AbstractFunction1() {
            public final Tuple2 apply(String[] columns) {
                Option matched = scala.Array$.MODULE$.unapplySeq(columns);
                // Only exactly two columns match: "cat, C" gives ("cat", aa.a.j("C")). Both
                // "a,b,c" and "cat," (split drops the trailing empty column) throw MatchError and
                // abort construction.
                if (!matched.isEmpty() && matched.get() != null && ((SeqLike) matched.get()).lengthCompare(2) == 0) {
                    String word = (String) ((SeqLike) matched.get()).apply(0);
                    String emoji = (String) ((SeqLike) matched.get()).apply(1);
                    return new Tuple2(word.trim(), aa.a.j(emoji.trim()));
                } else {
                    throw new MatchError(columns);
                }
            }

            @Override
            public final Object apply(Object v1) {
                return apply((String[]) v1);
            }
        }, Seq$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms()));
    }

    public String getEmojiForWord(String word) {
        return (String) this.wordToEmoji().get(aa.a.b((CharSequence) word));
    }

    public HashMap wordToEmoji() {
        return this.wordToEmoji;
    }
}
