package ginger.support;

import scala.dd;

public final class CharMatchPredicate extends scala.e.g implements dd {
    public CharMatchPredicate() {}

    public final boolean accepts(char ch) {
        // Delegates to isSymbolChar so the test can be passed where a function object is expected.
        return TextUtils2$.MODULE$.isSymbolChar(ch);
    }

    @Override
    public final Object apply(Object v1) {
        return scala.e.u.a(accepts(scala.e.u.b(v1)));
    }
}
