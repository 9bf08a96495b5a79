/*
 * Declares one method building an Iterable from a key function and a tie-break function.
 */
package ginger.text;

import scala.collection.Iterable;

public interface OrderingFactory {
  Iterable makeOrdering(scala.Function1 key, scala.Function1 tieBreak);
}
