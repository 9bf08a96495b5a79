package ginger.wordPrediction.spelling;

import scala.b_2;
import scala.bt;
import scala.bw;
import scala.collection.SeqLike;
import scala.collection.c.bz;
import scala.dd;
import scala.e.g;

public final class RelatedLetters$$anonfun$4 extends g implements dd {
    private final RelatedLetters outer;
    
    public RelatedLetters$$anonfun$4(RelatedLetters outer) {
        this.outer = outer;
    }

    @Override
    public final Object apply(Object v1) {
        return apply((String[])v1);
    }

    /**
     * Needs at least four fields. Extra fields are ignored, and fewer than four throw a match
     * error carrying the whole row.
     */
    public final bz apply(String[] fields) {
        bw matched = b_2.a.a(fields);
        String from; String to; String score; String isNeighbor;
        bz result;
        if(!matched.a() && matched.c() != null && ((SeqLike)matched.c()).a(4) >= 0) {    
            from = (String)((SeqLike)matched.c()).f(0);
            to = (String)((SeqLike)matched.c()).f(1);
            score = (String)((SeqLike)matched.c()).f(2);
            isNeighbor = (String)((SeqLike)matched.c()).f(3);
            result = outer.ginger$wordPrediction$spelling$RelatedLetters$$getNeighborPairs(from, to, score, isNeighbor);
        } else {
            throw new bt((Object)fields);
        }
        return result;
    }

}
