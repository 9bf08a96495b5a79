package ginger.wordPrediction.spelling;

import ginger.text.CollectionBridge;

import java.util.HashMap;

import scala.b_2;
import scala.bt;
import scala.bw;
import scala.cc;
import scala.collection.SeqLike;
import scala.collection.bb;
import scala.collection.c.bg;
import scala.collection.c.bh;
import scala.collection.c.bs;
import scala.collection.c.bz;
import scala.collection.c.ca;
import scala.collection.c.ey;
import scala.collection.c.ez;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.gt;
import scala.collection.hd;
import scala.collection.ig;
import scala.dm;
import scala.e.a_2;
import scala.e.g;
import scala.e.u;

/**
 * Letter relations loaded from "from,to,score,isKeyboardNeighbor" lines, with lookup tables built
 * once in the constructor.
 */
public class RelatedLetters implements IRelatedLetters {

    private final ek lines;
    private final bz emptyResult;
    private final bg letterToRelated;
    private final HashMap onlyKeyboardNeighborLetterToRelated;
    private final HashMap charToKeyboardNeighborsPlusChar;
    private final HashMap charToKeyboardNeighborsPlusCharNoDiagonals;

    public RelatedLetters(ek lines) {
        this.lines = lines;
        IRelatedLetters$class.$init$(this);
        // One shared empty set returned for letters that have no relations.
        this.emptyResult = ((bz) cc.a.c().a(bs.a));
        // Both tables must be built before the neighbor maps below, which read letterToRelated.
        this.letterToRelated = getLetterToRelated(false);
        // Holds only relations marked as keyboard neighbors.
        this.onlyKeyboardNeighborLetterToRelated = CollectionBridge.INSTANCE.toHashMap(getLetterToRelated(true));


        // each letter maps to itself plus the letters of its keyboard neighbors
        this.charToKeyboardNeighborsPlusChar =
                CollectionBridge.INSTANCE.toHashMap(((ig) letterToRelated().e().map(new g() {

                    @Override
                    public Object apply(Object v1) {
                        return apply(u.b(v1));
                    }

                    public dm apply(char c) {
                        // The letter itself is added to its own set, so a letter with no keyboard
                        // neighbors still maps to a set of one.
                        return new dm(u.a(c), ((gt)ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors(c).map(new g() {
                            @Override
                            public Object apply(Object v1) {
                                return u.a(apply((RelatedLetter) v1));
                            }
                            public char apply(RelatedLetter letter) {
                                return letter.to();
                            }
                        }, ca.a.f()))
                                .d(u.a(c)));
                    }
                }, bb.a.c())).toMap(cc.a.f()));


        // same, but only neighbors with a proximity score of at least 0.9
        this.charToKeyboardNeighborsPlusCharNoDiagonals = CollectionBridge.INSTANCE.toHashMap(((ig) letterToRelated().e().map(new g() {
            @Override
            public Object apply(Object v1) {
                return apply(u.b(v1));
            }
            public dm apply(char c) {
                return new dm(u.a(c), ((gt) ((gt)ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors(c).filter(new g() {
                    @Override
                    public Object apply(Object v1) {
                        return u.a(apply((RelatedLetter) v1));
                    }
                    public boolean apply(RelatedLetter letter) {
                        // Neighbors scoring 0.9 or more count as direct; lower scores are treated
                        // as diagonal and dropped.
                        return (letter.proximityScore() >= 0.9D);
                    }
                }))
                        .map(new g() {
                            @Override
                            public Object apply(Object v1) {
                                return u.a(apply((RelatedLetter) v1));
                            }
                            public char apply(RelatedLetter letter) {
                                return letter.to();
                            }
                        }, ca.a.f()))
                        .d(u.a(c)));
            }
        }, bb.a.c())).toMap(cc.a.f()));
    }

    private HashMap charToKeyboardNeighborsPlusChar() {
        return charToKeyboardNeighborsPlusChar;
    }

    private HashMap charToKeyboardNeighborsPlusCharNoDiagonals() {
        return charToKeyboardNeighborsPlusCharNoDiagonals;
    }

    /**
     * Groups every relation by its source letter; with keyboardNeighborsOnly set, only
     * keyboard-neighbor relations are kept.
     */
    private bg getLetterToRelated(final boolean keyboardNeighborsOnly) {
        ek relatedLetters = (ek) ((hd) lines.map(new g()  {
            @Override
            public Object apply(Object v1) {
                return apply((String) v1);
            }


            public String[] apply(String row) {
                return row.split(",");
            }
        }, el.a.c())).
                flatMap(new g()  {

                    @Override
                    public Object apply(Object v1) {
                        return apply((String[])v1);
                    }
                    public bz apply(String[] lineElements) {
                        bw seed1 = b_2.a.a(lineElements);

                        // A line needs at least four fields; extra fields are ignored and a
                        // shorter line throws.
                        if ((seed1.a()) || (seed1.c() == null) || (((SeqLike) seed1.c()).a(4) < 0)) {
                            throw new bt(lineElements);
                        }

                        String element1 = (String) ((SeqLike) seed1.c()).f(0);
                        String element2 = (String) ((SeqLike) seed1.c()).f(1);
                        String element3 = (String) ((SeqLike) seed1.c()).f(2);
                        String element4 = (String) ((SeqLike) seed1.c()).f(3);

                        // Each line gives two relations, one per direction, so lookups work from
                        // either letter.
                        return ginger$wordPrediction$spelling$RelatedLetters$$getNeighborPairs(element1, element2, element3, element4);
                    }
                }, el.a.c());
        ek filteredRelated = keyboardNeighborsOnly ? (ek)relatedLetters.filter(new g() {
            @Override
            public Object apply(Object v1) {
                return u.a(apply((RelatedLetter)v1));
            }



            public boolean apply(RelatedLetter relatedletter) {
                return relatedletter.isKeyboardNeighbor();
            }
        }) : (ek)relatedLetters; return (bg) ((ig) filteredRelated.groupBy(new g() {
            @Override
            public Object apply(Object v1) {
                return u.a(apply((RelatedLetter)v1));
            }
            public char apply(RelatedLetter v) {
                return v.from();
            }
        }).map(new g()  {
            @Override
            public Object apply(Object v1) {
                return apply((dm)v1);
            }
            public dm apply(dm values) {
                if (values == null) {
                    throw new bt(values);
                }
                char c = values.d(); ek lletters = (ek)values.b();
                // Collecting into a set drops duplicate relations that have identical fields.
                return new dm(u.a(c), lletters.toSet());
            }
        }, bh.a.a()))
                .toMap(cc.a.f());
    }

    private bg letterToRelated() {
        return this.letterToRelated;
    }

    private HashMap onlyKeyboardNeighborLetterToRelated() {
        return this.onlyKeyboardNeighborLetterToRelated;
    }

    public bz emptyResult() {
        return this.emptyResult;
    }

    @Override
    public bz getCharPlusKeyboardNeighbors(char c, boolean includeDiagonals) {
        bz result = (bz)(includeDiagonals ? charToKeyboardNeighborsPlusChar() : charToKeyboardNeighborsPlusCharNoDiagonals()).get(u.a(c));
        return result == null ? (bz)cc.a.c().a(bs.a) : result;
    }

    @Override
    public boolean getCharPlusKeyboardNeighbors$default$2() {
        // Diagonal neighbors are included unless the caller says otherwise.
        return true;
    }

    @Override
    public bz getKeyboardRelated(char c) {
        bz result = (bz)onlyKeyboardNeighborLetterToRelated().get(u.a(c));
        return result == null ? emptyResult() : result;
    }

    @Override
    public bz getRelated(char c) {
        // Letters without relations fall back to the shared empty set.
        return (bz)letterToRelated().d(u.a(c))
                .a(new a_2() {
                    @Override
                    public final bz apply() {
                        return emptyResult();
                    }
                });
    }

    public bz ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors(char c) {
        return (bz)getRelated(c)
                .filter(new g() {
                    @Override
                    public Object apply(Object v1) {
                        return u.a(apply((RelatedLetter)v1));
                    }
                    public boolean apply(RelatedLetter v) {
                        return v.isKeyboardNeighbor();
                    }
                });
    }

    // a line relates both letters to each other, so both directions are returned
    public bz ginger$wordPrediction$spelling$RelatedLetters$$getNeighborPairs(final String from, final String to, final String proximityScore, final String isKeyboardNeighbor) {
        // Parses the score as a double and the flag as a boolean; bad text throws during loading.
        double proximityScoreVal =  new ey(cc.a.a(proximityScore)).p();
        // Only the first character of each letter field is used, so an empty field throws.
        char fromCharVal = ez.a.a(cc.a.a(from), 0);
        char toCharVal = ez.a.a(cc.a.a(to), 0);
        boolean isKeyboardNeighborVal =  (new ey(cc.a.a(isKeyboardNeighbor))).m();
        return (bz)cc.a.c().a(cc.a.a((Object[])new RelatedLetter[] {
                new RelatedLetter(fromCharVal, toCharVal, proximityScoreVal, isKeyboardNeighborVal),
                new RelatedLetter(toCharVal, fromCharVal, proximityScoreVal, isKeyboardNeighborVal)}));
    }
}
