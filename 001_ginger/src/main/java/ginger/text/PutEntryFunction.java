package ginger.text;

import java.util.HashMap;

import scala.df;
import scala.dm;

public final class PutEntryFunction extends scala.e.g implements df {
  final private HashMap map;

  public PutEntryFunction(HashMap map) {
    this.map = map;
  }

  public final Object putEntry(dm entry) {
    return map.put(entry.a(), entry.b());
  }

  @Override
  public final Object apply(Object o) {
    return putEntry((dm) o);
  }

}
