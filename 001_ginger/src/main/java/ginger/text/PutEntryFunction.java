/*
 * Scala function putting each key-value Tuple2 it receives into the wrapped HashMap and returning
 * the previous value for that key, or null; CollectionBridge.toHashMap drives it.
 */
package ginger.text;

import java.util.HashMap;

import scala.Serializable;
import scala.Tuple2;

public final class PutEntryFunction extends scala.runtime.AbstractFunction1 implements Serializable {
  final private HashMap map;

  public PutEntryFunction(HashMap map) {
    this.map = map;
  }

  public final Object putEntry(Tuple2 entry) {
    return map.put(entry._1(), entry._2());
  }

  @Override
  public final Object apply(Object o) {
    return putEntry((Tuple2) o);
  }

}
