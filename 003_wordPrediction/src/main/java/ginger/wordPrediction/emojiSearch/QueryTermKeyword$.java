/*
 * Singleton companion for QueryTermKeyword, created by the static initializer and stored in
 * MODULE$. Its apply takes the keyword first and the similarity second, the reverse of
 * KeywordSimilarity's argument order.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class QueryTermKeyword$ extends AbstractFunction2 implements Serializable {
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
        return apply((String) v1, BoxesRunTime.unboxToDouble(v2));
    }
}
