package ginger.wordPrediction.spelling;

import scala.b_2;
import scala.bt;
import scala.bw;
import scala.cc;
import scala.collection.SeqLike;
import scala.collection.c.bg;
import scala.collection.c.bz;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.hd;
import scala.collection.ig;
import scala.dm;
import scala.e.g;

/**
 * Lookup table from a lower-cased word to its correction, built once from text lines.
 */
public class QuickFixes implements IQuickFixes {
    private final bg _wordToCorrection;

    // each line holds "word,correction"; words are stored lower-cased
    public QuickFixes(ek lines) {
        this._wordToCorrection = ((ig) ((hd) lines.map(new g() {
            @Override
            public Object apply(Object v1) {
                return apply((String) v1);
            }

            public String[] apply(String row) {
                return row.split(",");
            }
        }, el.a.c())).map(new g() {
            @Override
            public Object apply(Object v1) {
                return apply((String[]) v1);
            }

            public dm apply(String[] lineElements) {
                bw seed1 = b_2.a.a(lineElements);

                // A line must split into exactly two fields, so "teh,the" is accepted while "teh"
                // or "a,b,c" throws.
                if ((seed1.a()) || (seed1.c() == null) || (((SeqLike) seed1.c()).a(2) != 0))
                    throw new bt(lineElements);

                String str1 = (String) ((SeqLike) seed1.c()).f(0);
                String str2 = (String) ((SeqLike) seed1.c()).f(1);

                // Only the word is lower-cased; the correction keeps its case. A duplicate word
                // keeps the later line's correction.
                return new dm(str1.toLowerCase(), str2);
            }
        }, el.a.c())).toMap(cc.a.f());
    }

    private bg _wordToCorrection() {
        return this._wordToCorrection;
    }

    @Override
    public bw getQuickFix(CharSequence value) {
        return this._wordToCorrection().d(value);
    }

    @Override
    public bz getQuickFixKeySet() {
        return this._wordToCorrection().k();
    }
}
