/*
 * Filter predicate that keeps a DetailedSuggestion whose text differs from the captured fallback
 * text.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class AddFallbackSuggestionGenerator$$anonfun$1 extends AbstractFunction1 implements Serializable {
    private final String fallbackText$1;

    public AddFallbackSuggestionGenerator$$anonfun$1(AddFallbackSuggestionGenerator $outer, String str) {
        this.fallbackText$1 = str;
    }

    @Override
    public final Object apply(Object obj) {
        return BoxesRunTime.boxToBoolean(apply((DetailedSuggestion) obj));
    }

    /**
     * XOR with true negates equals; a null text is kept only when the fallback text is non-null.
     */
    public final boolean apply(DetailedSuggestion r) {
        CharSequence text = r.text();
        String str = this.fallbackText$1;
        if (text != null) {
            return text.equals(str) ^ true;
        }
        return str != null;
    }
}
