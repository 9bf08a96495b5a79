/*
 * Parses comma-separated lines into RelatedLetter pairs, recording each line in both directions,
 * and groups them by source letter into lookup tables that are all built once in the constructor.
 * letterToRelated keeps every pair, and onlyKeyboardNeighborLetterToRelated keeps only pairs
 * flagged as keyboard neighbours. Two further maps hold, for every key of letterToRelated, the
 * target letters of its keyboard neighbours plus the letter itself, with or without the 0.9
 * proximity cutoff. The public getters look up one char and fall back to an empty set when it has
 * no entry. Because the neighbour maps are built through getKeyboardNeighbors and getRelated,
 * letterToRelated must be assigned before them.
 */
package ginger.wordPrediction.spelling;

import ginger.support.CollectionBridge;

import java.util.HashMap;

import scala.Array$;
import scala.MatchError;
import scala.Option;
import scala.Predef$;
import scala.collection.SeqLike;
import scala.collection.Iterable$;
import scala.collection.immutable.Map;
import scala.collection.immutable.Map$;
import scala.collection.immutable.Nil$;
import scala.collection.c.ci;
import scala.collection.immutable.Stream;
import scala.collection.c.fh;
import scala.collection.c.fi;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.SetLike;
import scala.collection.Traversable$class;
import scala.collection.TraversableLike$class;
import scala.Tuple2;
import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class RelatedLetters implements IRelatedLetters {
    private final Seq lines;
    /**
     * Shared empty set that getRelated and getKeyboardRelated return for letters with no entries,
     * so those lookups never return null.
     */
    private final ci emptyResult;
    private final Map letterToRelated;
    private final HashMap onlyKeyboardNeighborLetterToRelated;
    private final HashMap charToKeyboardNeighborsPlusChar;
    private final HashMap charToKeyboardNeighborsPlusCharNoDiagonals;

    public RelatedLetters(Seq lines) {
        this.lines = lines;
        IRelatedLetters$class.$init$(this);
        this.emptyResult = (ci) Predef$.MODULE$.Set().apply(Nil$.MODULE$);
        // Must stay ahead of the two neighbour maps below: their builders call
        // getKeyboardNeighbors, which reads letterToRelated(), and would hit a null field if this
        // ran later.
        this.letterToRelated = getLetterToRelated(false);
        // Parses the lines a second time with the keyboard filter on; the result is copied into a
        // HashMap so getKeyboardRelated can use a null check instead of an Option.
        this.onlyKeyboardNeighborLetterToRelated = CollectionBridge.instance.toHashMap(getLetterToRelated(true));
        // Each letter maps to its keyboard neighbors plus the letter itself
        this.charToKeyboardNeighborsPlusChar = CollectionBridge.instance.toHashMap(((TraversableLike$class) letterToRelated().keys().map(new AbstractFunction1() {
            @Override
            public Object apply(Object value) {
                char key = BoxesRunTime.unboxToChar(value);
                return new Tuple2(BoxesRunTime.boxToCharacter(key),(
                        (SetLike)getKeyboardNeighbors(key).map(new AbstractFunction1() {
                            @Override
                            public Object apply(Object letter) {
                                // Keeps only the target letter, so the value is a set of chars
                                // rather than pairs; the key itself is added afterwards, so even a
                                // letter with no keyboard neighbours maps to a one-element set.
                                return BoxesRunTime.boxToCharacter(((RelatedLetter) letter).to());
                            }
                        },Stream.a.f()))
                                    .$plus(BoxesRunTime.boxToCharacter(key)));
            }
        },Iterable$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms()));
        // Same as above, but only neighbors with a proximity score of at least 0.9
        this.charToKeyboardNeighborsPlusCharNoDiagonals = CollectionBridge.instance.toHashMap(((TraversableLike$class) letterToRelated().keys().map(new AbstractFunction1() {
            @Override
            public Object apply(Object value) {
                char key = BoxesRunTime.unboxToChar(value);
                return new Tuple2(BoxesRunTime.boxToCharacter(key),(
                        (SetLike)((SetLike)getKeyboardNeighbors(key)
                                    .filter(new AbstractFunction1() {
                                        @Override
                                        public Object apply(Object letter) {
                                            // The bound is inclusive: a neighbour scored 0.9 is
                                            // kept and one scored 0.89 is dropped, while the key
                                            // itself is still added back after filtering.
                                            return BoxesRunTime.boxToBoolean(((RelatedLetter) letter).proximityScore() >= 0.9);
                                        }
                                    }))
                                    .map(new AbstractFunction1() {
                                        @Override
                                        public Object apply(Object letter) {
                                            return BoxesRunTime.boxToCharacter(((RelatedLetter) letter).to());
                                        }
                                    },Stream.a.f()))
                                    .$plus(BoxesRunTime.boxToCharacter(key)));
            }
        },Iterable$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms()));
    }

            private HashMap charToKeyboardNeighborsPlusChar() {
                return charToKeyboardNeighborsPlusChar;
            }

            private HashMap charToKeyboardNeighborsPlusCharNoDiagonals() {
                return charToKeyboardNeighborsPlusCharNoDiagonals;
            }

            // Parses "from,to,score,isKeyboardNeighbor" lines and groups the resulting letter pairs by their source letter
            private Map getLetterToRelated(boolean onlyKeyboardNeighbors) {
        // Each line is split on commas; a line with fewer than four fields, such as a blank line
        // that splits into one empty field, throws MatchError and aborts construction, while any
        // fields after the fourth are ignored.
        Seq relatedLetters = (Seq)((Traversable$class)lines.map(
                new AbstractFunction1() {
                    @Override
                    public Object apply(Object line) {
                        return ((String) line).split(",");
                    }
                },
                Seq$.MODULE$.canBuildFrom())).flatMap(new AbstractFunction1() {
            @Override
            public Object apply(Object value) {
                String[] fields = (String[]) value;
                Option matched = Array$.MODULE$.unapplySeq(fields);
                if (matched.isEmpty() || matched.get() == null || ((SeqLike)matched.get()).lengthCompare(4) < 0) {
                    throw new MatchError(fields);
                } else {
                    String left = (String) ((SeqLike)matched.get()).apply(0);
                    String right = (String) ((SeqLike)matched.get()).apply(1);
                    String proximity = (String) ((SeqLike)matched.get()).apply(2);
                    String keyboardNeighbor = (String) ((SeqLike)matched.get()).apply(3);
                    // Each line yields two pairs, which flatMap merges into one flat sequence.
                    return getNeighborPairs(left, right, proximity, keyboardNeighbor);
                }
            }
        },Seq$.MODULE$.canBuildFrom());

        // The keyboard filter runs before grouping, so a letter whose pairs are all non-keyboard
        // gets no key in the filtered map. For lines relating x to y as keyboard neighbours and x
        // to z as not, the unfiltered map has keys x, y and z, while the filtered map has only x
        // and y.
        return ((Map)(onlyKeyboardNeighbors ? ((Seq)relatedLetters.filter(new AbstractFunction1() {
            @Override
            public Object apply(Object letter) {
                return BoxesRunTime.boxToBoolean(((RelatedLetter) letter).isKeyboardNeighbor());
            }
        }))
                : relatedLetters).groupBy(new AbstractFunction1() {
            @Override
            public Object apply(Object letter) {
                return BoxesRunTime.boxToCharacter(((RelatedLetter) letter).from());
            }
        }).map(new AbstractFunction1() {
            @Override
            public Object apply(Object value) {
                Tuple2 entry = (Tuple2) value;
                if (entry == null) {
                    throw new MatchError(entry);
                 } else {
                    char  key = entry._1$mcC$sp();
                    Seq group = (Seq) entry._2();
                    return  new Tuple2(BoxesRunTime.boxToCharacter(key), group.toSet());
                }
            }
        },Map$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms());
    }
            private Map letterToRelated() {
                return letterToRelated;
            }

            private HashMap onlyKeyboardNeighborLetterToRelated() {
                return onlyKeyboardNeighborLetterToRelated;
            }

            public ci emptyResult() {
                return emptyResult;
            }

            @Override
            public ci getCharPlusKeyboardNeighbors(char ch, boolean withDiagonals) {
                // withDiagonals true selects the map without the proximity cutoff; a char absent
                // from the chosen map gets a fresh empty set rather than null.
                ci value = (ci) (withDiagonals ? charToKeyboardNeighborsPlusChar() : charToKeyboardNeighborsPlusCharNoDiagonals()).get(BoxesRunTime.boxToCharacter(ch));
                if (value == null) {
                    value = (ci) Predef$.MODULE$.Set().apply(Nil$.MODULE$);
                }
                return value;
            }

            @Override
            public boolean getCharPlusKeyboardNeighbors$default$2() {
                return true;
            }

            @Override
            public ci getKeyboardRelated(char ch) {
                // HashMap.get yields null for a char with no keyboard-neighbour pair, and that
                // null is swapped for the shared emptyResult.
                ci value = (ci) onlyKeyboardNeighborLetterToRelated().get(BoxesRunTime.boxToCharacter(ch));
                if (value == null) {
                    value = emptyResult();
                }
                return value;
            }

            @Override
            public ci getRelated(char ch) {
                // letterToRelated is a Scala Map whose get returns an Option; getOrElse calls the
                // fallback only when the char is absent.
                return (ci) letterToRelated().get(BoxesRunTime.boxToCharacter(ch)).getOrElse(new AbstractFunction0() {
                    @Override
                    public Object apply() {
                        return emptyResult();
                    }
                });
            }

            public ci getKeyboardNeighbors(char ch) {
                // Filters on every call instead of reading a stored map; it gives the same pairs
                // as getKeyboardRelated for a char, and the constructor relies on it while
                // building the neighbour maps.
                return (ci) getRelated(ch)
                        .filter(new AbstractFunction1() {
                            @Override
                            public Object apply(Object letter) {
                                return BoxesRunTime.boxToBoolean(((RelatedLetter) letter).isKeyboardNeighbor());
                            }
                        });
            }

            // Builds the relation in both directions: from -> to and to -> from
            public ci getNeighborPairs(String from, String to, String score, String keyboardNeighbor) {
                double conditionalProbability = new fh(Predef$.MODULE$.augmentString(score)).p();
                char left = fi.a.a(Predef$.MODULE$.augmentString(from), 0);
                char right = fi.a.a(Predef$.MODULE$.augmentString(to), 0);
                boolean keyboardNeighbor1 = new fh(Predef$.MODULE$.augmentString(keyboardNeighbor)).m();
                // Both pairs share the parsed score and keyboard flag, so the relation is
                // symmetric: looking up either letter finds the other with the same values.
                return (ci) Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapRefArray((Object[]) new RelatedLetter[]{new RelatedLetter(left,right,conditionalProbability,keyboardNeighbor1),
                        new RelatedLetter(right,left,conditionalProbability,keyboardNeighbor1)}));
            }
        }
