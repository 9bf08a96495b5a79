package ginger.wordPrediction;

import scala.dd;
import scala.e.p;
import scala.e.u;

/**
 * Companion factory for Suggestion; its MODULE$ singleton is set while the class loads.
 */
public final class Suggestion$ extends p implements dd {
    public static Suggestion$ MODULE$ = null;

    static {
        new Suggestion$();
    }

    private Suggestion$() {
        MODULE$ = this;
    }

    public Suggestion apply(String text, String suggestionTypeForBi, boolean fromPersonalVocab, boolean autoReplace, boolean isUserTextFallback, boolean isEmoji) {
        return new Suggestion(text, suggestionTypeForBi, fromPersonalVocab, autoReplace, isUserTextFallback, isEmoji);
    }

    @Override
    public Object apply(Object v1, Object v2, Object v3, Object v4, Object v5, Object v6) {
        // Generic form for tuple-style calls: casts two strings and unboxes four booleans.
        return apply((String) v1, (String) v2, u.a(v3), u.a(v4), u.a(v5), u.a(v6));
    }

    @Override
    public final String toString() {
        return "Suggestion";
    }
}
