package ginger.wordPrediction.emojiPrediction;

import ginger.b.aa;
import ginger.b.b_2;

import java.util.HashMap;

import scala.bt;
import scala.bw;
import scala.cc;
import scala.collection.SeqLike;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.hd;
import scala.collection.ig;
import scala.dm;
import scala.e.g;

/**
 * Builds a word-to-emoji lookup once, at construction, from comma-separated lines.
 */
public class WordToEmojiMapper implements IWordToEmojiMapper {
    private final HashMap wordToEmoji;

    // Each line holds a word and its emoji, separated by a comma.
    public WordToEmojiMapper(ek lines) {
        this.wordToEmoji = b_2.a.a(((ig) ((hd) lines.map(new g() {
            public final String[] apply(String l) {
                return l.split(",");
            }

            @Override
            public final Object apply(Object v1) {
                return apply((String) v1);
            }
        }, el.a.c())).map(new g() {
            public final dm apply(String[] columns) {
                bw matched = scala.b_2.a.a(columns);
                // A line is accepted only if splitting on commas gives exactly two columns; any
                // other count throws with the offending columns.
                if (!matched.a() && matched.c() != null && ((SeqLike) matched.c()).a(2) == 0) {
                    String word = (String) ((SeqLike) matched.c()).f(0);
                    String emoji = (String) ((SeqLike) matched.c()).f(1);
                    // Both columns are trimmed before the word is passed through aa.a.j, so stray
                    // spaces around the comma do not end up in keys or values.
                    return new dm(word.trim(), aa.a.j(emoji.trim()));
                } else {
                    throw new bt(columns);
                }
            }

            @Override
            public final Object apply(Object v1) {
                return apply((String[]) v1);
            }
        }, el.a.c())).toMap(cc.a.f()));
    }

    public String getEmojiForWord(String word) {
        // The word goes through aa.a.b before lookup, so it must match how keys were stored; an
        // absent word yields null.
        return (String) this.wordToEmoji().get(aa.a.b((CharSequence) word));
    }

    public HashMap wordToEmoji() {
        return this.wordToEmoji;
    }
}
