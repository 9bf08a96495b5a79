/*
 * Yields null as the default for getOrElseUpdate in TempNode.addGram, which the caller reads as
 * "no child yet" and replaces with a new node.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.runtime.AbstractFunction0;
import scala.runtime.Null$;

public final class ChildNodeDefault extends AbstractFunction0 implements Serializable {
    public ChildNodeDefault(TempNode node) {
    }

    public final Null$ apply() {
        return null;
    }

}
