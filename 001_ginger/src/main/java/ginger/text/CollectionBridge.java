package ginger.text;

import java.util.HashMap;

import scala.collection.ap;
import scala.collection.bd;
import scala.collection.ds;
import scala.collection.ek;
import scala.collection.ew;
import scala.collection.ig;

public final class CollectionBridge {
  static public CollectionBridge INSTANCE = new CollectionBridge();

  private CollectionBridge() {
  }

  public SortedSelector wrap(bd src) {
    return new SortedSelector(src);
  }

  public HashMap toHashMap(ds scalaMap) {
    HashMap map = new HashMap();
    scalaMap.foreach(new PutEntryFunction(map));
    return map;
  }

  public ap flatten(ek strings) {
    Object lengths = strings.j_().map(new LengthMapper(), ew.a.a());
    int totalSize = scala.e.u.e(((ig) lengths).sum(scala.c.ab.a));

    scala.collection.d.f newBuffer = new scala.collection.d.f(totalSize);
    strings.foreach(new ElementAppender(newBuffer));

    return newBuffer;
  }

}
