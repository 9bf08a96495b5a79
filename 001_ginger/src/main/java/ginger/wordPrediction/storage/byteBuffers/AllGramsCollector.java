/*
 * Collects the grams under one (word index, child) entry of a TempNode: it appends the entry's
 * word index to the path so far, and the child's getAllGrams continues from that longer path.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class AllGramsCollector extends AbstractFunction1 implements Serializable {
    private final List prefix;

    @Override
    public final Object apply(Object value) {
        return apply((Tuple2) value);
    }

    public final List apply(final Tuple2 keyValue) {
        // The :+ call builds a new immutable list, so every sibling starts from the same unchanged
        // prefix; for example, prefix (3) and key 8 give (3, 8).
        return ((TempNode)keyValue._2()).getAllGrams((List)this.prefix.$colon$plus((Object)BoxesRunTime.boxToInteger(keyValue._1$mcI$sp()), List$.MODULE$.canBuildFrom()));
    }


    public AllGramsCollector(TempNode node, List prefix) {
        super();

        this.prefix = prefix;
    }
}
