package ginger.wordPrediction.emojiSearch;

import scala.df;
import scala.e.l;
import scala.e.u;

/**
 * Singleton companion creating QueryTermKeyword values.
 */
public final class QueryTermKeyword$ extends l implements df {
    public static QueryTermKeyword$ MODULE$ = null;

    private QueryTermKeyword$() {
        MODULE$ = this;
    }

    static {
        new QueryTermKeyword$();
    }

    @Override
    public Object apply(Object keyword, Object similarity) {
        // Casts the keyword and unboxes the score before delegating.
        return apply((String) keyword, u.h(similarity));
    }

    public QueryTermKeyword apply(String keyword, double similarity) {
        return new QueryTermKeyword(keyword, similarity);
    }

    @Override
    public final String toString() {
        return "QueryTermKeyword";
    }
}
