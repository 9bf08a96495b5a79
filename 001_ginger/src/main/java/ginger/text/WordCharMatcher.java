package ginger.text;

import scala.df;

public final class WordCharMatcher extends scala.e.g implements df {
  public final boolean isPrimaryMember(char c) {
    return StringPredicates.INSTANCE.inPrimarySet(c);
  }

  @Override
  public final Object apply(Object o) {
    return scala.e.u.a(isPrimaryMember(scala.e.u.b(o)));
  }

}
