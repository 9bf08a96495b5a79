package ginger.text;

import scala.collection.c.ao;
import scala.collection.ek;

public final class TextLoader {
  static public TextLoader INSTANCE = new TextLoader();

  private TextLoader() {
  }

  public ek readLines(String source, boolean skipHeader) {
    ao list = scala.b.o.a.a(source, scala.b.j.a.b("UTF-8")).g().toList();

    return skipHeader ? (ek) list.tail() : list;
  }

  public boolean isAvailable() {
    return true;
  }

}
