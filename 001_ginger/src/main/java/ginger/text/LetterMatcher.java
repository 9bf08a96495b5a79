package ginger.text;

import scala.df;

public final class LetterMatcher extends scala.e.g implements df {
  public final boolean isTertiaryMember(char c) {
    return StringPredicates.INSTANCE.inTertiarySet(c);
  }

  @Override
  public final Object apply(Object o) {
    return scala.e.u.a(isTertiaryMember(scala.e.u.b(o)));
  }

}
