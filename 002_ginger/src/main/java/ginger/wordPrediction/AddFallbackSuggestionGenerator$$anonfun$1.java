package ginger.wordPrediction;

import scala.dd;
import scala.e.g;
import scala.e.u;

public final class AddFallbackSuggestionGenerator$$anonfun$1 extends g implements dd {
    private final String fallbackText$1;

    public AddFallbackSuggestionGenerator$$anonfun$1(AddFallbackSuggestionGenerator $outer, String str) {
        this.fallbackText$1 = str;
    }

    @Override
    public final Object apply(Object obj) {
        return u.a(apply((DetailedSuggestion) obj));
    }

    public final boolean apply(DetailedSuggestion r) {
        CharSequence text = r.text();
        String str = this.fallbackText$1;
        if (text != null) {
            return text.equals(str) ^ true;
        }
        return str != null;
    }
}
