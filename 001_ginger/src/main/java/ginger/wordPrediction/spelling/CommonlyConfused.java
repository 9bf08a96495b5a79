package ginger.wordPrediction.spelling;

import ginger.text.CollectionBridge;

import java.util.HashMap;

import scala.cc;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.hd;
import scala.collection.ig;
import scala.dm;
import scala.e.g;

public class CommonlyConfused implements ICommonlyConfused {

    private final HashMap _wordToItsCommonlyConfused;

    private HashMap _wordToItsCommonlyConfused() {
        return _wordToItsCommonlyConfused;
    }

    public CommonlyConfused(ek lines) {
        _wordToItsCommonlyConfused =
                CollectionBridge.INSTANCE.toHashMap(
                        ((ig) ((hd) lines.map(new g() {
                            @Override
                            public final Object apply(Object o) {
                                return apply((String) o);
                            }

                            public String[] apply(String line) {
                                return line.split(",");
                            }
                        }, el.a.c())).map(
                                new g() {
                                    @Override
                                    public final Object apply(Object o) {
                                        return apply((String[]) o);
                                    }

                                    // Each line must have exactly two comma-separated columns; any
                                    // other count aborts loading.
                                    public dm apply(String[] cols) {
                                        scala.bw colsSplit = scala.b_2.a.a(cols);

                                        if (!colsSplit.a() && colsSplit.c() != null &&
                                                ((scala.collection.SeqLike) colsSplit.c()).a(2) == 0) {
                                            String word =
                                                    (String) ((scala.collection.SeqLike) colsSplit.c()).f(0);
                                            String commonlyConfused =
                                                    (String) ((scala.collection.SeqLike) colsSplit.c()).f(1);
                                            // Only the key is lower-cased; the confused form is
                                            // stored as written.
                                            return new dm(word.toLowerCase(), commonlyConfused);
                                        }
                                        else {
                                            throw new scala.bt(cols);
                                        }
                                    }
                                }, el.a.c()
                        )).toMap(cc.a.f()));
    }

    @Override
    public String getCommonlyConfused(final String word) {
        return (String) _wordToItsCommonlyConfused().get(word);
    }
}
