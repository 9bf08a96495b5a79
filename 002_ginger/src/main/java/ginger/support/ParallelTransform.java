package ginger.support;

import scala.aj;
import scala.collection.ba;

/**
 * Splits work into parts, then runs a worker on each part.
 */
public interface ParallelTransform {
    ba transform(aj split,aj worker);
}
