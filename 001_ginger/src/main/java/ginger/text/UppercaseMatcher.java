package ginger.text;

import scala.cc;
import scala.df;

public final class UppercaseMatcher extends scala.e.g implements df {
  public final boolean isUpperCaseChar(char c) {
    return scala.e.ab.a.c(cc.a.a(c));
  }

  @Override
  public final Object apply(Object o) {
    return scala.e.u.a(isUpperCaseChar(scala.e.u.b(o)));
  }
}
