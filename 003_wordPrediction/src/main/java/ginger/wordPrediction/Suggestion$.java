/*
 * Singleton factory for Suggestion. The static initializer creates the single instance, whose
 * constructor stores itself in MODULE$. Both apply overloads build a new Suggestion from the six
 * values.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction6;
import scala.runtime.BoxesRunTime;

public final class Suggestion$ extends AbstractFunction6
  implements Serializable
{
  public static Suggestion$ MODULE$ = null;

  static{ new Suggestion$();

  }

  public Suggestion apply(String text, String suggestionTypeForBi, boolean fromPersonalVocab, boolean autoReplace, boolean isUserTextFallback, boolean isEmoji)
  {
    return new Suggestion(text, suggestionTypeForBi, fromPersonalVocab, autoReplace, isUserTextFallback, isEmoji);
  }

  @Override
  public Object apply(Object v1, Object v2, Object v3, Object v4, Object v5, Object v6)
  {
    // Generic six-argument form: it casts the first two arguments to String and unboxes the other
    // four, so an argument of the wrong type fails with ClassCastException.
    return apply((String)v1, (String)v2, BoxesRunTime.unboxToBoolean(v3), BoxesRunTime.unboxToBoolean(v4), BoxesRunTime.unboxToBoolean(v5), BoxesRunTime.unboxToBoolean(v6));
  }

  @Override
  public final String toString()
  {
    return "Suggestion";
  }

  private Suggestion$()
  {
    // Assigning MODULE$ here is what publishes the instance that the static block creates.
    MODULE$ = this;
  }
}
