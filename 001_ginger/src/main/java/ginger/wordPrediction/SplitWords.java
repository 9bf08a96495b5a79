package ginger.wordPrediction;

import scala.cc;
import scala.collection.d.w;
import scala.df;
import scala.e.g;

public final class SplitWords extends g implements df {
    public SplitWords(UserDetailsSetter setter) {
    }

    @Override
    public final Object apply(Object o) {
        return apply((String) o);
    }

    public final w apply(String currentString) {
        // Splits on single spaces only; consecutive spaces yield empty strings.
        return cc.a.b((Object[])currentString.split(" "));
    }
}
