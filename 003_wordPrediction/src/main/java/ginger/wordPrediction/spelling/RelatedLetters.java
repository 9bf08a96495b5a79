/*
 * Loads a table of letter relations from text lines and answers lookups of which letters relate to
 * a given letter. Each line "from,to,proximity,isKeyboardNeighbor" becomes two RelatedLetter
 * entries, one per direction, grouped by source letter. The constructor builds every table eagerly
 * and in a fixed order: the full relation map, a keyboard-neighbor-only map, then two
 * neighbor-plus-self character maps derived from the full map. After construction the getters only
 * read these tables.
 */
package ginger.wordPrediction.spelling;

import ginger.b.b_2;

import java.util.HashMap;

import scala.Predef$;
import scala.collection.Iterable$;
import scala.collection.immutable.Map;
import scala.collection.immutable.Map$;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.Set;
import scala.collection.immutable.StringOps;
import scala.collection.immutable.StringOps$;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.runtime.BoxesRunTime;

public class RelatedLetters implements IRelatedLetters {
    private final Seq lines;
    private final Set emptyResult;
    private final Map letterToRelated;
    private final HashMap onlyKeyboardNeighborLetterToRelated;
    private final HashMap charToKeyboardNeighborsPlusChar;
    private final HashMap charToKeyboardNeighborsPlusCharNoDiagonals;

    public RelatedLetters(Seq lines) {
        this.lines = lines;
        IRelatedLetters$class.$init$(this);
        this.emptyResult = (Set)Predef$.MODULE$.Set().apply(Nil$.MODULE$);
        // Must be assigned before the two neighbor tables below, because their builders call
        // getRelated, which reads this field. Moving this line later would cause a
        // NullPointerException during construction.
        this.letterToRelated = this.getLetterToRelated(false);
        // Parses lines a second time, keeping only keyboard-neighbor entries. The result is passed
        // through b_2.a.a and stored in a HashMap field.
        this.onlyKeyboardNeighborLetterToRelated = b_2.a.a(this.getLetterToRelated(true));
        // Has one entry per source letter found in letterToRelated. Letters that appear in no line
        // get no entry and fall to the lookup default in getCharPlusKeyboardNeighbors.
        this.charToKeyboardNeighborsPlusChar = b_2.a.a(((TraversableOnce)this.letterToRelated().keys().map(new RelatedLetters$$anonfun$1(this), Iterable$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms()));
        this.charToKeyboardNeighborsPlusCharNoDiagonals = b_2.a.a(((TraversableOnce)this.letterToRelated().keys().map(new RelatedLetters$$anonfun$2(this), Iterable$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms()));
    }

    private HashMap charToKeyboardNeighborsPlusChar() {
        return this.charToKeyboardNeighborsPlusChar;
    }

    private HashMap charToKeyboardNeighborsPlusCharNoDiagonals() {
        return this.charToKeyboardNeighborsPlusCharNoDiagonals;
    }

    /**
     * Parses every line into RelatedLetters and groups them by from() letter; when
     * onlyKeyboardNeighbors is true, non-neighbor entries are dropped before grouping. For
     * example, the line "a,s,0.9,true" yields a -> {a->s} and s -> {s->a}.
     */
    private Map getLetterToRelated(boolean onlyKeyboardNeighbors) {
        Seq data = (Seq)((TraversableLike)this.lines.map(new RelatedLetters$$anonfun$3(this), Seq$.MODULE$.canBuildFrom())).flatMap(new RelatedLetters$$anonfun$4(this), Seq$.MODULE$.canBuildFrom());
        if(onlyKeyboardNeighbors) {
            data = (Seq)data.filter(new RelatedLetters$$anonfun$getLetterToRelated$1(this));
        }

        return ((Map)data.groupBy(new RelatedLetters$$anonfun$getLetterToRelated$2(this)).map(new RelatedLetters$$anonfun$getLetterToRelated$3(this), Map$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms());
    }

    private Map letterToRelated() {
        return this.letterToRelated;
    }

    private HashMap onlyKeyboardNeighborLetterToRelated() {
        return this.onlyKeyboardNeighborLetterToRelated;
    }

    public Set emptyResult() {
        return this.emptyResult;
    }

    public Set getCharPlusKeyboardNeighbors(char aChar, boolean withDiagonals) {
        // withDiagonals selects the table to read; a char missing from the chosen HashMap yields
        // null.
        Set list = (Set)(withDiagonals?this.charToKeyboardNeighborsPlusChar():this.charToKeyboardNeighborsPlusCharNoDiagonals()).get(BoxesRunTime.boxToCharacter(aChar));
        // A missing char gets a fresh empty set, not a set containing the char itself, so callers
        // receive nothing for letters absent from the table.
        return list == null?(Set)Predef$.MODULE$.Set().apply(Nil$.MODULE$):list;
    }

    /**
     * The default for withDiagonals is true, so callers that omit it get the full neighbor table.
     */
    public boolean getCharPlusKeyboardNeighbors$default$2() {
        return true;
    }

    public Set getKeyboardRelated(char aChar) {
        Set related = (Set)this.onlyKeyboardNeighborLetterToRelated().get(BoxesRunTime.boxToCharacter(aChar));
        // A char missing from the table gets the shared emptyResult set.
        return related == null?this.emptyResult():related;
    }

    public Set getRelated(char aChar) {
        // The Scala Map lookup returns an Option; a missing key falls back to emptyResult through
        // anonfun$getRelated$1.
        return (Set)this.letterToRelated().get(BoxesRunTime.boxToCharacter(aChar)).getOrElse(new RelatedLetters$$anonfun$getRelated$1(this));
    }

    public Set ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors(char aChar) {
        // Returns RelatedLetter objects, not characters; anonfun$1 and anonfun$2 map them to to()
        // chars.
        return (Set)this.getRelated(aChar).filter(new RelatedLetters$$anonfun$ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors$1(this));
    }

    public Set ginger$wordPrediction$spelling$RelatedLetters$$getNeighborPairs(String from, String to, String proximityString, String isKeyboardNeighborString) {
        double proximity = (new StringOps(Predef$.MODULE$.augmentString(proximityString))).toDouble();
        // Only the first character of the from and to fields is used; an empty field throws
        // StringIndexOutOfBoundsException.
        char fromChar = StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(from), 0);
        char toChar = StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(to), 0);
        boolean isKeyboardNeighbor = (new StringOps(Predef$.MODULE$.augmentString(isKeyboardNeighborString))).toBoolean();
        // Both directions share the same proximity and flag, so the relation is symmetric: the
        // line "a,s" also makes s related to a.
        return (Set)Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapRefArray((Object[])(new RelatedLetter[]{new RelatedLetter(fromChar, toChar, proximity, isKeyboardNeighbor), new RelatedLetter(toChar, fromChar, proximity, isKeyboardNeighbor)})));
    }
}
