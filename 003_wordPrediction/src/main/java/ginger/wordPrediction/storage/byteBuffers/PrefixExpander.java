/*
 * Scala function object that expands a (word, word index) pair into one (prefix, index, frequency)
 * triple per prefix of the word, from one character up to maxPrefixLength.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.Predef$;
import scala.collection.immutable.IndexedSeq;
import scala.collection.immutable.IndexedSeq$;
import scala.collection.immutable.Map;
import scala.Serializable;
import scala.Tuple2;
import scala.Tuple3;
import scala.runtime.RichInt$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PrefixExpander extends AbstractFunction1 implements Serializable {
    /**
     * Read with Map.apply, so every expanded word must be a key or NoSuchElementException is
     * thrown.
     */
    public Map wordToFrequency;
    private int maxPrefixLength;

    /**
     * Leaves maxPrefixLength at 0, so apply then yields an empty sequence without touching
     * wordToFrequency.
     */
    public PrefixExpander() {
    }

    public PrefixExpander(Map wordToFrequency, int maxPrefixLength) {
        this.wordToFrequency = wordToFrequency;
        this.maxPrefixLength = maxPrefixLength;
    }

    public final  Object apply(Object v1) {
        return this.apply((Tuple2)v1);
    }

    public final IndexedSeq apply(Tuple2 x0) {
        if(x0 != null) {
            final String word = (String)x0._1();
            final int index = x0._2$mcI$sp();
            // For ("cat", 7) with maxPrefixLength 2 and frequency 40 this yields ("c", 7, 40) and
            // ("ca", 7, 40); an empty word gives the empty range 1 to 0.
            return (IndexedSeq) RichInt$.MODULE$.to$extension0(Predef$.MODULE$.intWrapper(1),Math.min(this.maxPrefixLength, word.length())).map(new AbstractFunction1() {
                @Override
                public final Object apply(Object v1) {
                    return this.apply(BoxesRunTime.unboxToInt(v1));
                }

                public final Tuple3 apply(int x) {
                    return new Tuple3(word.substring(0, x), BoxesRunTime.boxToInteger(index), PrefixExpander.this.wordToFrequency.apply(word));
                }
            }, IndexedSeq$.MODULE$.canBuildFrom());
        } else {
            throw new MatchError(x0);
        }
    }
}
