/*
 * Extracts a suggestion's text. generateRecursive uses it to add the texts it already produced to
 * the exclusion set passed to the next, shorter context.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final
class PredictionsGenerator$$anonfun$ginger$wordPrediction$PredictionsGenerator$$generateRecursive$1 extends AbstractFunction1 implements Serializable
{
    public final CharSequence apply(DetailedSuggestion detailedSuggestion)
    {
        return detailedSuggestion.text();
    }

    @Override
    public final Object apply(Object o)
    {
        return apply((DetailedSuggestion) o);
    }

    public PredictionsGenerator$$anonfun$ginger$wordPrediction$PredictionsGenerator$$generateRecursive$1(PredictionsGenerator $outer)
    {
    }
}
