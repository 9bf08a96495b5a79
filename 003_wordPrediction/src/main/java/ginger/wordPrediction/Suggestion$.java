package ginger.wordPrediction;

import scala.df;
import scala.e.p;
import scala.e.u;

/**
 * Singleton companion offering a factory for Suggestion; MODULE$ is set from the private
 * constructor during class initialization.
 */
public final class Suggestion$ extends p
  implements df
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
    // Generic six-argument entry point; unboxes the four boolean arguments and forwards to the
    // typed factory.
    return apply((String)v1, (String)v2, u.a(v3), u.a(v4), u.a(v5), u.a(v6));
  }

  @Override
  public final String toString()
  {
    return "Suggestion";
  }

  private Suggestion$()
  {
    MODULE$ = this;
  }
}
