package ginger.wordPrediction.storage.byteBuffers;

import scala.collection.c.ag;
import scala.collection.c.ah;
import scala.collection.c.bg;
import scala.df;
import scala.dm;
import scala.e.ad;
import scala.e.g;
import scala.cc;
import scala.bt;

public final class PrefixWordsToFrequencies extends g implements df {
    public bg wordToFrequency;
    private int maxPrefixLength;

    @Override
    public final Object apply(Object value) {
        return apply((dm) value);
    }

    /**
     * Expands one word with its index into one entry per prefix: (prefix, word index, word
     * frequency).
     */
    public final ag apply(final dm wordWithIndex) {
        {
            if (wordWithIndex == null)
                throw new bt(wordWithIndex);

            else {
                String word = (String)wordWithIndex.a();
                int index = wordWithIndex.j();
                // one entry for every prefix of the word, from length 1 up to the limit
                return ((ag)ad.a.d(cc.a.a(1), Math.min(maxPrefixLength, word.length()))
                        .map(new PrefixLengthToEntry(this, word, index), ah.a.d()));
            }
        }
    }
}
