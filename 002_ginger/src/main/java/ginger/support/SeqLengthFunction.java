/*
 * A Scala function that returns the boxed length of an IndexedSeq; CollectionBridge.toBuffer uses
 * it to total the inner lengths.
 */
package ginger.support;

import scala.collection.IndexedSeq;
import scala.Serializable;

public final class SeqLengthFunction extends scala.runtime.AbstractFunction1 implements Serializable {
    public SeqLengthFunction() {}

    public final int lengthOf(IndexedSeq seq) {
        return seq.length();
    }

    @Override
    public final Object apply(Object v1) {
        return scala.runtime.BoxesRunTime.boxToInteger(lengthOf((IndexedSeq)v1));
    }
}
