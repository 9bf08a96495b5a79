package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;

public final class AccentLineSplitter extends g implements df {
    @Override
    public final Object apply(Object o) {
        return apply((String) o);
    }

    /**
     * A line without a comma yields one part and then fails in the pair builder.
     */
    public final String[] apply(String l) {
        return l.split(",");
    }

    public AccentLineSplitter(Accents $outer) {

    }
}
