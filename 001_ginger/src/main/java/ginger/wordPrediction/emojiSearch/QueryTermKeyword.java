package ginger.wordPrediction.emojiSearch;

import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * Immutable pair of a keyword and its similarity to a query term, with value equality.
 */
public class QueryTermKeyword implements cm, df {
    private final String keyword;
    private final double similarity;

    public QueryTermKeyword(String keyword, double similarity) {
        this.keyword = keyword;
        this.similarity = similarity;
        // Runs the product trait initialiser after the fields are set.
        co.c(this);
    }

    public String keyword() {
        return keyword;
    }

    public double similarity() {
        return similarity;
    }

    @Override public boolean canEqual(Object that) {
        if (that instanceof QueryTermKeyword) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int productArity() {
        return 2;
    }

    @Override
    public Object productElement(int n) {
        // Element order is keyword then similarity, matching productArity of 2.
        switch (n) {
            case 0:
                return keyword();
            case 1:
                return u.a(similarity());
        }
        throw new IndexOutOfBoundsException(u.a(n).toString());
    }

    @Override public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof QueryTermKeyword) {
                QueryTermKeyword qtk = (QueryTermKeyword) o;
                // Similarity uses ==, so a NaN score makes two otherwise equal values unequal.
                return (keyword() == null ? qtk.keyword() == null : keyword().equals(qtk.keyword())) && similarity() == qtk.similarity() && qtk.canEqual(this);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

   @Override public int hashCode() {
        // Hash mixes keyword then similarity, in the order equals compares them.
        return ag.c(ag.a(ag.a(-889275714, ag.a(keyword())), ag.a(similarity())), 2);
    }

    @Override public String toString() {
        return ae.a.a(this);
    }

    @Override
    public cp productIterator() {
        return ae.a.c(this);
    }

    @Override
    public String productPrefix() {
        return "QueryTermKeyword";
    }
}
