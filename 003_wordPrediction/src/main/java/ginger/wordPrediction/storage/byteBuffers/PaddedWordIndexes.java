package ginger.wordPrediction.storage.byteBuffers;

import scala.b_2;
import scala.cc;
import scala.collection.d.w;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

public final class PaddedWordIndexes extends g implements df {

    private int numOfTopResults;

    public PaddedWordIndexes() {
    }

    public final  Object apply(Object v1) {
        return this.apply((dm)v1);
    }

    // pads the word indexes up to numOfTopResults with the padding value
    public final w apply(dm x0) {
        return cc.a.b((int[]) cc.a.b((int[])x0.b()).a(this.numOfTopResults, u.a(PrefixCacheBufferConstants.INSTANCE.paddingValue()), b_2.a.a(scala.d.g.a.d())));
    }
}
