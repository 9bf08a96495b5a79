package ginger.wordPrediction.spelling;

import scala.collection.c.bz;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.hd;
import scala.collection.ig;
import scala.e.g;

@SuppressWarnings("StandardVariableNames")
public class AddedCharacters implements IAddedCharacters {

    private final bz all;

    public AddedCharacters(ek lines) {
        all = ((ig) ((hd) lines.map(new g() {
            @Override
            public final Object apply(Object o) {
                return apply((String) o);
            }

            public String[] apply(String line) {
                return line.split(",");
            }
        }, el.a.c())).map(new g() {
            @Override
            public final Object apply(Object o) {
                return apply((String[]) o);
            }

            // Each line must split into exactly two comma-separated columns, the word and its
            // added characters; any other count throws a match error and aborts loading the whole
            // file.
            public AddedCharacter apply(String[] cols) {
                scala.bw colsSplit = scala.b_2.a.a(cols);

                if (!colsSplit.a() && colsSplit.c() != null &&
                        ((scala.collection.SeqLike) colsSplit.c()).a(2) == 0) {
                    String word = (String) ((scala.collection.SeqLike) colsSplit.c()).f(0);
                    String addedCharacters = (String) ((scala.collection.SeqLike) colsSplit.c()).f(1);
                    // Only the first character of the word is kept, so a word column of "ab" keys
                    // on 'a'; an empty word column fails here.
                    return new AddedCharacter(
                            scala.collection.c.ez.a.a(scala.cc.a.a(word), 0),
                            new scala.collection.c.ey(scala.cc.a.a(addedCharacters)).p());
                }
                else {
                    throw new scala.bt(cols);
                }
            }
        }, el.a.c())).toSet();
    }

    @Override
    public bz all() {
        return all;
    }
}
