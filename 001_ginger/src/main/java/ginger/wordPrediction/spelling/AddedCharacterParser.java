package ginger.wordPrediction.spelling;

import scala.b_2;
import scala.bt;
import scala.bw;
import scala.cc;
import scala.collection.SeqLike;
import scala.collection.c.ey;
import scala.collection.c.ez;
import scala.dd;
import scala.e.g;

public final class AddedCharacterParser extends g implements dd {
    // Each line holds exactly two fields: the character and the characters it may be added next to.
    public final AddedCharacter apply(String[] parts) {
        bw matched = b_2.a.a(parts);
        // Anything other than exactly two fields throws and aborts the construction.
        if (matched.a() || matched.c() == null || ((SeqLike) matched.c()).a(2) != 0) {
            throw new bt(parts);
        }
        String c = (String) ((SeqLike) matched.c()).f(0);
        String allowed = (String) ((SeqLike) matched.c()).f(1);
        // Only the first character of the first field is kept. The second field is turned into a
        // set of characters.
        return new AddedCharacter(ez.a.a(cc.a.a(c), 0), new ey(cc.a.a(allowed)).p());
    }

    @Override
    public final Object apply(Object v1) {
        return this.apply((String[]) v1);
    }

    public AddedCharacterParser(AddedCharacters $outer) {
    }
}
