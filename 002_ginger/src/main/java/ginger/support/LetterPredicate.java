package ginger.support;

import scala.dd;

public final class LetterPredicate extends scala.e.g implements dd {
  public final boolean isLetter(char c) {
    return TextUtils2.instance.isLetterChar(c);
  }

  @Override
  public final Object apply(Object v1) {
    return scala.e.u.a(isLetter(scala.e.u.b(v1)));
  }

  public LetterPredicate() {
  }
}
