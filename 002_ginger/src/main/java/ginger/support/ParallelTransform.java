/*
 * A contract for applying a worker to the partitions produced by a splitter.
 */
package ginger.support;

import scala.Function1;
import scala.collection.Iterable;

public interface ParallelTransform {
    Iterable transform(Function1 split,Function1 worker);
}
