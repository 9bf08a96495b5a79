package ginger.wordPrediction.emojiSearch;

import scala.df;
import scala.e.l;
import scala.e.u;

/**
 * Companion of QueryTermKeyword acting as a two-argument factory function; MODULE$ is its single
 * instance.
 */
public final class QueryTermKeyword$ extends l implements df {
    public static QueryTermKeyword$ MODULE$;

    static {
        new QueryTermKeyword$();
    }

    private QueryTermKeyword$() {
        MODULE$ = this;
    }

    @Override
    public final String toString() {
        return "QueryTermKeyword";
    }

    public QueryTermKeyword apply(String keyword, double similarity) {
        return new QueryTermKeyword(keyword, similarity);
    }

    @Override
    public Object apply(Object v1, Object v2) {
        // Generic bridge: casts the keyword and unboxes the similarity.
        return apply((String) v1, u.h(v2));
    }
}
