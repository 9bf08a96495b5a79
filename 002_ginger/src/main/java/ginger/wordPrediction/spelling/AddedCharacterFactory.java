/*
 * Singleton constructor function for AddedCharacter, registered in its own static initializer,
 * that can be passed wherever a two-argument function is expected.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class AddedCharacterFactory extends AbstractFunction2 implements Serializable {
    public static AddedCharacterFactory instance;

    public AddedCharacter apply(char char_fx, double similarity_fx) {
        return new AddedCharacter(char_fx, similarity_fx);
    }

    /**
     * Unboxes a char and a double, so boxed arguments of any other type fail with a cast error.
     */
    @Override
    public Object apply(Object v1, Object v2) {
        return apply(BoxesRunTime.unboxToChar(v1), BoxesRunTime.unboxToDouble(v2));
    }

    @Override
    public final String toString() {
        return "AddedCharacter";
    }

    private AddedCharacterFactory() {
        instance = this;
    }

    static {
        new AddedCharacterFactory();
    }
}
