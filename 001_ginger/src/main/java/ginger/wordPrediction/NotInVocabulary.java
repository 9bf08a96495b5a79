package ginger.wordPrediction;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Keeps words absent from the main vocabulary.
 */
public final class NotInVocabulary extends g implements df {
    private final UserDetailsSetter setter;

    public NotInVocabulary(UserDetailsSetter setter) {
        if (setter == null) {
            throw new NullPointerException();
        }
        this.setter = setter;
    }

    @Override
    public final Object apply(Object o) {
        return u.a(apply((String) o));
    }

    public final boolean apply(String word) {
        return setter.vocabulary.isNotInVocabulary(word);
    }
}
