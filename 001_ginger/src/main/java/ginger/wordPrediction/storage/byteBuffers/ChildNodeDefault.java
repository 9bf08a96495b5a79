package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.e.a_2;
import scala.e.z;

public final class ChildNodeDefault extends a_2 implements df {
    public ChildNodeDefault(TempNode node) {
    }

    /**
     * Returning null makes a missing child key visible as null to the caller.
     */
    public final z apply() {
        return null;
    }

}
