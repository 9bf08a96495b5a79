package ginger.wordPrediction.emojiSearch;

import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * Immutable pair of a similarity score and the keyword it belongs to, with value equality.
 */
public class KeywordSimilarity implements cm, df {
    private final double similarity;
    private final EmojiSearchKeyword keyword;
    public KeywordSimilarity(double similarity, EmojiSearchKeyword keyword) {
        this.similarity = similarity;
        this.keyword = keyword;
        // Runs the product trait initialiser; it must follow field assignment.
        co.c(this);
    }


    public double similarity() {
        return similarity;
    }

    public EmojiSearchKeyword keyword() {
        return keyword;
    }

    @Override
    public boolean canEqual(Object that) {
        if (that instanceof KeywordSimilarity) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public int productArity() {
        return 2;
    }

    @Override
    public Object productElement(int n) {
        // Element order is similarity then keyword, matching productArity of 2.
        switch (n) {
            case 0:
                return u.a(similarity());
            case 1:
                return keyword();
        }
        throw new IndexOutOfBoundsException(u.a(n).toString());
    }

    @Override public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof KeywordSimilarity) {
                KeywordSimilarity ks = (KeywordSimilarity) o;
                // Similarity is compared with ==, so NaN never equals itself and 0.0 equals -0.0.
                return similarity() == ks.similarity() && (keyword() == null ? ks.keyword() == null : keyword().equals(ks.keyword())) && ks.canEqual(this);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override public int hashCode() {
                // Hash mixes the similarity then the keyword, in the same order equals compares
                // them.
                return ag.c(ag.a(ag.a(-889275714, ag.a(similarity())), ag.a(keyword())), 2);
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
        return "KeywordSimilarity";
    }
}
