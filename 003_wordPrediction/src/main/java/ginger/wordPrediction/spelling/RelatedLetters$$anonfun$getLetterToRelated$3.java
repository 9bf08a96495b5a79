package ginger.wordPrediction.spelling;

import scala.bt;
import scala.collection.ek;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

public final class RelatedLetters$$anonfun$getLetterToRelated$3 extends g implements df {
    public RelatedLetters$$anonfun$getLetterToRelated$3(RelatedLetters outer) {
    }

    public final Object apply(Object v1) {
        return this.apply((dm)v1);
    }

    public final dm apply(dm pair) {
        // A null pair fails the match and throws.
        if(pair == null) {
            throw new bt(pair);
        }
        char letter = pair.d();
        ek relatedLetters = (ek)pair.b();
        // Converting to a set removes duplicate entries that came from repeated input rows.
        return new dm(u.a(letter), relatedLetters.toSet());
    }
}
