package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.e.c_2;
import scala.e.u;

public final class AddGramFirstLimit extends c_2 implements df {
    public final int limit() {
        return apply$mcI$sp();
    }

    @Override
    public final Object apply() {
        return u.a(limit());
    }

    @Override
    public int apply$mcI$sp() {
        // No limit configured for a level means unbounded children.
        return Integer.MAX_VALUE;
    }

    public AddGramFirstLimit(TempNode node) {

    }
}
