package ginger.text;

import scala.collection.ba;

public interface OrderingFactory {
  ba makeOrdering(scala.aj key, scala.aj tieBreak);
}
