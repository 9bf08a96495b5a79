package ginger.wordPrediction.spelling;

import scala.b_2;
import scala.bt;
import scala.bw;
import scala.collection.SeqLike;
import scala.collection.c.bz;
import scala.df;
import scala.e.g;

public final class RelatedLetters$$anonfun$4 extends g implements df {
    private final RelatedLetters outer;

    public RelatedLetters$$anonfun$4(RelatedLetters outer) {
        this.outer = outer;
    }

    public final Object apply(Object v1) {
        return this.apply((String[])v1);
    }

    public final bz apply(String[] split) {
        bw matched = b_2.a.a(split);
        // A line with fewer than four comma-separated fields throws a match error. Extra fields
        // are ignored.
        if(matched.a() || matched.c() == null || ((SeqLike)matched.c()).a(4) < 0) {
            throw new bt(split);
        }
        String from = (String)((SeqLike)matched.c()).f(0);
        String to = (String)((SeqLike)matched.c()).f(1);
        String proximityString = (String)((SeqLike)matched.c()).f(2);
        String isKeyboardNeighborString = (String)((SeqLike)matched.c()).f(3);
        return this.outer.ginger$wordPrediction$spelling$RelatedLetters$$getNeighborPairs(from, to, proximityString, isKeyboardNeighborString);
    }
}
