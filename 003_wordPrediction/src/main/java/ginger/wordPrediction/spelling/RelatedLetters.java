package ginger.wordPrediction.spelling;

import ginger.b.b_2;

import java.util.HashMap;

import scala.cc;
import scala.collection.bb;
import scala.collection.c.bg;
import scala.collection.c.bh;
import scala.collection.c.bs;
import scala.collection.c.bz;
import scala.collection.c.ey;
import scala.collection.c.ez;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.hd;
import scala.collection.ig;
import scala.e.u;

public class RelatedLetters implements IRelatedLetters {
    private final ek lines;
    private final bz emptyResult;
    private final bg letterToRelated;
    private final HashMap onlyKeyboardNeighborLetterToRelated;
    private final HashMap charToKeyboardNeighborsPlusChar;
    private final HashMap charToKeyboardNeighborsPlusCharNoDiagonals;

    /**
     * Each input line is split on commas and must carry at least four fields: from letter, to
     * letter, proximity score and keyboard-neighbor flag.
     */
    public RelatedLetters(ek lines) {
        this.lines = lines;
        IRelatedLetters$class.$init$(this);
        this.emptyResult = (bz)cc.a.c().a(bs.a);
        this.letterToRelated = this.getLetterToRelated(false);
        this.onlyKeyboardNeighborLetterToRelated = b_2.a.a(this.getLetterToRelated(true));
        // Built from the full relation, so the set holds the letter itself plus every related
        // letter flagged as a keyboard neighbor.
        this.charToKeyboardNeighborsPlusChar = b_2.a.a(((ig)this.letterToRelated().e().map(new RelatedLetters$$anonfun$1(this), bb.a.c())).toMap(cc.a.f()));
        // Same as the map above, but it keeps only neighbors with a proximity score of at least
        // 0.9.
        this.charToKeyboardNeighborsPlusCharNoDiagonals = b_2.a.a(((ig)this.letterToRelated().e().map(new RelatedLetters$$anonfun$2(this), bb.a.c())).toMap(cc.a.f()));
    }

    private HashMap charToKeyboardNeighborsPlusChar() {
        return this.charToKeyboardNeighborsPlusChar;
    }

    private HashMap charToKeyboardNeighborsPlusCharNoDiagonals() {
        return this.charToKeyboardNeighborsPlusCharNoDiagonals;
    }

    /**
     * Every input row yields two entries, one per direction, so a row for a and s makes s related
     * to a and a related to s.
     */
    private bg getLetterToRelated(boolean onlyKeyboardNeighbors) {
        ek data = (ek)((hd)this.lines.map(new RelatedLetters$$anonfun$3(this), el.a.c())).flatMap(new RelatedLetters$$anonfun$4(this), el.a.c());
        if(onlyKeyboardNeighbors) {
            // This keeps only the rows flagged as keyboard neighbors, so letters with no such row
            // are absent from the result.
            data = (ek)data.filter(new RelatedLetters$$anonfun$getLetterToRelated$1(this));
        }

        // Groups the entries by their source letter and turns each group into a set, so duplicate
        // rows collapse.
        return ((bg)data.groupBy(new RelatedLetters$$anonfun$getLetterToRelated$2(this)).map(new RelatedLetters$$anonfun$getLetterToRelated$3(this), bh.a.a())).toMap(cc.a.f());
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

    public bz getCharPlusKeyboardNeighbors(char aChar, boolean withDiagonals) {
        // A letter absent from the input yields an empty result rather than null.
        bz list = (bz)(withDiagonals?this.charToKeyboardNeighborsPlusChar():this.charToKeyboardNeighborsPlusCharNoDiagonals()).get(u.a(aChar));
        return list == null?(bz)cc.a.c().a(bs.a):list;
    }

    public boolean getCharPlusKeyboardNeighbors$default$2() {
        return true;
    }

    public bz getKeyboardRelated(char aChar) {
        bz related = (bz)this.onlyKeyboardNeighborLetterToRelated().get(u.a(aChar));
        return related == null?this.emptyResult():related;
    }

    public bz getRelated(char aChar) {
        // Falls back to the shared empty result for letters with no relations.
        return (bz)this.letterToRelated().d(u.a(aChar)).a(new RelatedLetters$$anonfun$getRelated$1(this));
    }

    public bz ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors(char aChar) {
        return (bz)this.getRelated(aChar).filter(new RelatedLetters$$anonfun$ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors$1(this));
    }

    public bz ginger$wordPrediction$spelling$RelatedLetters$$getNeighborPairs(String from, String to, String proximityString, String isKeyboardNeighborString) {
        // A non-numeric proximity or a flag other than a boolean string throws here. Only the
        // first character of from and to is used.
        double proximity = (new ey(cc.a.a(proximityString))).p();
        char fromChar = ez.a.a(cc.a.a(from), 0);
        char toChar = ez.a.a(cc.a.a(to), 0);
        boolean isKeyboardNeighbor = (new ey(cc.a.a(isKeyboardNeighborString))).m();
        return (bz)cc.a.c().a(cc.a.a((Object[])(new RelatedLetter[]{new RelatedLetter(fromChar, toChar, proximity, isKeyboardNeighbor), new RelatedLetter(toChar, fromChar, proximity, isKeyboardNeighbor)})));
    }
}
