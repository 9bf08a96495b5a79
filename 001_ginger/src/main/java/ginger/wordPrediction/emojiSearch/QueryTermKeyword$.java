/*
 * Singleton factory for QueryTermKeyword, created when the class loads and stored in MODULE$.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class QueryTermKeyword$ extends AbstractFunction2 implements Serializable {
    public static QueryTermKeyword$ MODULE$ = null;

    private QueryTermKeyword$() {
        MODULE$ = this;
    }

    static {
        new QueryTermKeyword$();
    }

    @Override
    public Object apply(Object keyword, Object similarity) {
        // Casts the first argument to String and unboxes the second, so arguments in
        // KeywordSimilarity's order throw ClassCastException.
        return apply((String) keyword, BoxesRunTime.unboxToDouble(similarity));
    }

    public QueryTermKeyword apply(String keyword, double similarity) {
        return new QueryTermKeyword(keyword, similarity);
    }

    @Override
    public final String toString() {
        return "QueryTermKeyword";
    }
}
