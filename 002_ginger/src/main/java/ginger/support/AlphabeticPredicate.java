package ginger.support;

import scala.cc;
import scala.dd;

public final class AlphabeticPredicate extends scala.e.g implements dd {
  public final boolean isAlphabetic(char c) {
    return scala.e.ab.a.c(cc.a.a(c));
  }

  @Override
  public final Object apply(Object v1) {
    return scala.e.u.a(isAlphabetic(scala.e.u.b(v1)));
  }

  public AlphabeticPredicate() {
  }
}
