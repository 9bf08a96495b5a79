package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.e.m;

public final class TempNodeConstants extends m implements df {
    public static TempNodeConstants INSTANCE = null;

    static {
        new TempNodeConstants();
    }

    private TempNodeConstants() {
        INSTANCE = this;
    }

    @Override
    public final String toString() {
        return "TempNode";
    }
}
