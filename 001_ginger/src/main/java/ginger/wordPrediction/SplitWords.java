/*
 * Splits a user-detail string on single spaces and returns the pieces wrapped for flatMap in
 * UserDetailsSetter.
 */
package ginger.wordPrediction;

import scala.Predef$;
import scala.collection.mutable.ArrayOps;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class SplitWords extends AbstractFunction1 implements Serializable {
    public SplitWords(UserDetailsSetter setter) {
    }

    @Override
    public final Object apply(Object o) {
        return apply((String) o);
    }

    public final ArrayOps apply(String currentString) {
        // String.split drops trailing empty pieces but keeps inner ones: "a  b" gives "a", "",
        // "b".
        return Predef$.MODULE$.refArrayOps((Object[])currentString.split(" "));
    }
}
