package ginger.support;

import java.util.HashMap;

import scala.dd;
import scala.dk;

/**
 * Function object that puts each pair's first and second parts into map as key and value.
 */
public final class MapEntryPutter extends scala.e.g implements dd {
    private final HashMap map;

    public MapEntryPutter(HashMap map) {
        super();
        this.map = map;
    }

    public final Object put(dk tuple) {
        return this.map.put(tuple.a(),tuple.b());
    }

    @Override
    public final Object apply(Object v1) {
        return put((dk)v1);
    }
}
