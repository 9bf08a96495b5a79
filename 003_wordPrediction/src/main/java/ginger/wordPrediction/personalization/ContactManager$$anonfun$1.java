package ginger.wordPrediction.personalization;

import scala.df;
import scala.e.g;

/**
 * Identity mapping used as the sort key, so words are ordered by their own string order.
 */
public final class ContactManager$$anonfun$1 extends g implements df {
    public ContactManager$$anonfun$1(ContactManager $outer) {
    }

    public final Object apply(Object v1) {
        return apply((String) v1);
    }

    public final String apply(String w) {
        return w;
    }
}
