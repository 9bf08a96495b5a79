package ginger.wordPrediction.spelling;

import scala.dd;
import scala.e.g;
import scala.e.u;

/**
 * Tests a character against the counter's apostrophe, for counting apostrophes in the user text.
 */
public final class ApostropheMatcher extends g implements dd {
    private final NumOfAdditionalCharactersCounter $outer;

    @Override
    public final Object apply(Object c) {
        // Unboxes the character, tests it, and boxes the boolean for the untyped caller.
        return u.a(this.apply(u.b(c)));
    }

    public final boolean apply(char c) {
        return c == this.$outer.apostrophe();
    }

    public ApostropheMatcher(NumOfAdditionalCharactersCounter $outer) {
        if ($outer == null) {
            throw null;
        } else {
            this.$outer = $outer;
        }
    }
}
