/*
 * Singleton reading a whole file as UTF-8 into a list of lines, optionally dropping the first.
 */
package ginger.text;

import scala.collection.immutable.List;
import scala.collection.Seq;

public final class TextLoader {
  static public TextLoader INSTANCE = new TextLoader();

  private TextLoader() {
  }

  public Seq readLines(String source, boolean skipHeader) {
    List list = scala.io.Source$.MODULE$.fromFile(source, scala.io.Codec$.MODULE$.string2codec("UTF-8")).getLines().toList();

    // With skipHeader set, an empty file makes tail throw UnsupportedOperationException.
    return skipHeader ? (Seq) list.tail() : list;
  }

  public boolean isAvailable() {
    return true;
  }

}
