/*
 * A Scala function that puts a key-value Tuple2 into the HashMap it wraps and returns the previous
 * value for that key, or null; a repeated key replaces the earlier value.
 */
package ginger.support;

import java.util.HashMap;

import scala.Serializable;
import scala.Tuple2;

public final class MapEntryPutter extends scala.runtime.AbstractFunction1 implements Serializable {
    private final HashMap map;

    public MapEntryPutter(HashMap map) {
        super();
        this.map = map;
    }

    public final Object put(Tuple2 tuple) {
        return this.map.put(tuple._1(),tuple._2());
    }

    @Override
    public final Object apply(Object v1) {
        return put((Tuple2)v1);
    }
}
