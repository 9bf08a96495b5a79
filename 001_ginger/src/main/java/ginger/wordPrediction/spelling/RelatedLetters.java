/*
 * Builds lookup tables of character relations once, at construction, from lines of the form
 * "from,to,score,flag", then answers per-character queries from them. Each line yields two
 * RelatedLetter objects, one per direction, grouped by source character into an all-relations map
 * and a keyboard-neighbor-only map. Two further maps give each character its keyboard-neighbor
 * target characters plus the character itself: one keeps every neighbor, the other only neighbors
 * scoring at least 0.9. Lookups for a character with no entry return an empty set instead of null.
 */
package ginger.wordPrediction.spelling;

import ginger.text.CollectionBridge;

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
import scala.collection.immutable.Set;
import scala.collection.immutable.Set$;
import scala.collection.immutable.StringOps;
import scala.collection.immutable.StringOps$;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.SetLike;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.Tuple2;
import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class RelatedLetters implements IRelatedLetters {

    /**
     * The raw lines are kept so getLetterToRelated can parse them on each call; construction
     * parses them twice.
     */
    private final Seq lines;
    private final Set emptyResult;
    private final Map letterToRelated;
    private final HashMap onlyKeyboardNeighborLetterToRelated;
    private final HashMap charToKeyboardNeighborsPlusChar;
    private final HashMap charToKeyboardNeighborsPlusCharNoDiagonals;

    public RelatedLetters(Seq lines) {
        this.lines = lines;
        IRelatedLetters$class.$init$(this);
        // Shared empty set that getKeyboardRelated and getRelated return when a character has no
        // entry.
        this.emptyResult = ((Set) Predef$.MODULE$.Set().apply(Nil$.MODULE$));
        // Must be assigned before the two neighbor maps below. They iterate its keys and read it
        // again through getRelated, and assigning it later would leave it null while they are
        // built.
        this.letterToRelated = getLetterToRelated(false);
        // Parses the lines a second time, keeping only relations flagged as keyboard neighbors,
        // and copies the result into a HashMap.
        this.onlyKeyboardNeighborLetterToRelated = CollectionBridge.INSTANCE.toHashMap(getLetterToRelated(true));


        // each letter maps to itself plus the letters of its keyboard neighbors
        this.charToKeyboardNeighborsPlusChar =
                CollectionBridge.INSTANCE.toHashMap(((TraversableOnce) letterToRelated().keys().map(new AbstractFunction1() {

                    @Override
                    public Object apply(Object v1) {
                        return apply(BoxesRunTime.unboxToChar(v1));
                    }

                    // Example: lines "a,s,1.0,true" and "a,e,0.5,false" give 'a' the set
                    // {'s','a'}. The keys come from letterToRelated, so a character whose
                    // relations are all non-neighbors still gets an entry holding only itself.
                    public Tuple2 apply(char c) {
                        return new Tuple2(BoxesRunTime.boxToCharacter(c), ((SetLike)ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors(c).map(new AbstractFunction1() {
                            @Override
                            public Object apply(Object v1) {
                                return BoxesRunTime.boxToCharacter(apply((RelatedLetter) v1));
                            }
                            public char apply(RelatedLetter letter) {
                                return letter.to();
                            }
                        }, Set$.MODULE$.canBuildFrom()))
                                .$plus(BoxesRunTime.boxToCharacter(c)));
                    }
                }, Iterable$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms()));


        // same, but only neighbors with a proximity score of at least 0.9
        this.charToKeyboardNeighborsPlusCharNoDiagonals = CollectionBridge.INSTANCE.toHashMap(((TraversableOnce) letterToRelated().keys().map(new AbstractFunction1() {
            @Override
            public Object apply(Object v1) {
                return apply(BoxesRunTime.unboxToChar(v1));
            }
            // Example: lines "a,s,1.0,true" and "a,w,0.8,true" map 'a' to {'s','a'} here but to
            // {'s','w','a'} in the map above. A score of exactly 0.9 is kept.
            public Tuple2 apply(char c) {
                return new Tuple2(BoxesRunTime.boxToCharacter(c), ((SetLike) ((SetLike)ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors(c).filter(new AbstractFunction1() {
                    @Override
                    public Object apply(Object v1) {
                        return BoxesRunTime.boxToBoolean(apply((RelatedLetter) v1));
                    }
                    public boolean apply(RelatedLetter letter) {
                        return (letter.proximityScore() >= 0.9D);
                    }
                }))
                        .map(new AbstractFunction1() {
                            @Override
                            public Object apply(Object v1) {
                                return BoxesRunTime.boxToCharacter(apply((RelatedLetter) v1));
                            }
                            public char apply(RelatedLetter letter) {
                                return letter.to();
                            }
                        }, Set$.MODULE$.canBuildFrom()))
                        .$plus(BoxesRunTime.boxToCharacter(c)));
            }
        }, Iterable$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms()));
    }

    private HashMap charToKeyboardNeighborsPlusChar() {
        return charToKeyboardNeighborsPlusChar;
    }

    private HashMap charToKeyboardNeighborsPlusCharNoDiagonals() {
        return charToKeyboardNeighborsPlusCharNoDiagonals;
    }

    /**
     * Parses every line into relations for both directions, optionally keeps only keyboard
     * neighbors, then groups them by source character into a map from character to its set of
     * relations. A line with fewer than four comma fields throws MatchError and aborts
     * construction. Fields beyond the fourth are ignored, unlike QuickFixes, which demands an
     * exact count.
     */
    private Map getLetterToRelated(final boolean keyboardNeighborsOnly) {
        Seq relatedLetters = (Seq) ((TraversableLike) lines.map(new AbstractFunction1()  {
            @Override
            public Object apply(Object v1) {
                return apply((String) v1);
            }


            public String[] apply(String row) {
                return row.split(",");
            }
        }, Seq$.MODULE$.canBuildFrom())).
                flatMap(new AbstractFunction1()  {

                    @Override
                    public Object apply(Object v1) {
                        return apply((String[])v1);
                    }
                    public Set apply(String[] lineElements) {
                        Option matched = Array$.MODULE$.unapplySeq(lineElements);

                        if ((matched.isEmpty()) || (matched.get() == null) || (((SeqLike) matched.get()).lengthCompare(4) < 0)) {
                            throw new MatchError(lineElements);
                        }

                        String from = (String) ((SeqLike) matched.get()).apply(0);
                        String to = (String) ((SeqLike) matched.get()).apply(1);
                        String proximityScore = (String) ((SeqLike) matched.get()).apply(2);
                        String isKeyboardNeighbor = (String) ((SeqLike) matched.get()).apply(3);

                        return ginger$wordPrediction$spelling$RelatedLetters$$getNeighborPairs(from, to, proximityScore, isKeyboardNeighbor);
                    }
                }, Seq$.MODULE$.canBuildFrom());
        // Filtering after flatMap but before grouping means a character with only non-neighbor
        // relations gets no key at all in the filtered map. getKeyboardRelated then falls back to
        // the empty set for it.
        Seq filteredRelated = keyboardNeighborsOnly ? (Seq)relatedLetters.filter(new AbstractFunction1() {
            @Override
            public Object apply(Object v1) {
                return BoxesRunTime.boxToBoolean(apply((RelatedLetter)v1));
            }



            public boolean apply(RelatedLetter relatedletter) {
                return relatedletter.isKeyboardNeighbor();
            }
        }) : relatedLetters; return ((TraversableOnce) filteredRelated.groupBy(new AbstractFunction1() {
            @Override
            public Object apply(Object v1) {
                return BoxesRunTime.boxToCharacter(apply((RelatedLetter)v1));
            }
            public char apply(RelatedLetter relatedLetter) {
                return relatedLetter.from();
            }
        }).map(new AbstractFunction1()  {
            @Override
            public Object apply(Object v1) {
                return apply((Tuple2)v1);
            }
            public Tuple2 apply(Tuple2 values) {
                if (values == null) {
                    throw new MatchError(values);
                }
                // Each group becomes a set, so a relation listed twice collapses to one entry. The
                // same holds when "a,b,..." and "b,a,..." carry equal score and flag.
                char c = values._1$mcC$sp(); Seq lletters = (Seq)values._2();
                return new Tuple2(BoxesRunTime.boxToCharacter(c), lletters.toSet());
            }
        }, Map$.MODULE$.canBuildFrom()))
                .toMap(Predef$.MODULE$.$conforms());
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

    @Override
    public Set getCharPlusKeyboardNeighbors(char c, boolean includeDiagonals) {
        // includeDiagonals chooses the map: true keeps every keyboard neighbor, false only those
        // scoring at least 0.9. A character absent from the lines yields an empty set, not a set
        // holding the character itself.
        Set result = (Set)(includeDiagonals ? charToKeyboardNeighborsPlusChar() : charToKeyboardNeighborsPlusCharNoDiagonals()).get(BoxesRunTime.boxToCharacter(c));
        return result == null ? (Set)Predef$.MODULE$.Set().apply(Nil$.MODULE$) : result;
    }

    @Override
    public boolean getCharPlusKeyboardNeighbors$default$2() {
        // Default for includeDiagonals when a caller omits it, so the default lookup includes
        // every keyboard neighbor.
        return true;
    }

    @Override
    public Set getKeyboardRelated(char c) {
        // HashMap.get returns null for a missing key, hence the explicit fallback to the shared
        // empty set.
        Set result = (Set)onlyKeyboardNeighborLetterToRelated().get(BoxesRunTime.boxToCharacter(c));
        return result == null ? emptyResult() : result;
    }

    @Override
    public Set getRelated(char c) {
        // Reads the immutable map, which returns an Option; the fallback to emptyResult is
        // evaluated only when the character has no entry.
        return (Set)letterToRelated().get(BoxesRunTime.boxToCharacter(c))
                .getOrElse(new AbstractFunction0() {
                    @Override
                    public final Set apply() {
                        return emptyResult();
                    }
                });
    }

    /**
     * Filters a character's full relation set down to keyboard neighbors at query time. The
     * constructor calls this for every key while building both neighbor maps.
     */
    public Set ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors(char c) {
        return (Set)getRelated(c)
                .filter(new AbstractFunction1() {
                    @Override
                    public Object apply(Object v1) {
                        return BoxesRunTime.boxToBoolean(apply((RelatedLetter)v1));
                    }
                    public boolean apply(RelatedLetter relatedLetter) {
                        return relatedLetter.isKeyboardNeighbor();
                    }
                });
    }

    // a line relates both letters to each other, so both directions are returned
    public Set ginger$wordPrediction$spelling$RelatedLetters$$getNeighborPairs(final String from, final String to, final String proximityScore, final String isKeyboardNeighbor) {
        double proximityScoreVal =  new StringOps(Predef$.MODULE$.augmentString(proximityScore)).toDouble();
        char fromCharVal = StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(from), 0);
        char toCharVal = StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(to), 0);
        boolean isKeyboardNeighborVal =  (new StringOps(Predef$.MODULE$.augmentString(isKeyboardNeighbor))).toBoolean();
        // Example: "a,s,1.0,true" yields a→s and s→a, with the same score and flag. A line
        // relating a letter to itself yields two equal objects that collapse to one.
        return (Set)Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapRefArray((Object[])new RelatedLetter[] {
                new RelatedLetter(fromCharVal, toCharVal, proximityScoreVal, isKeyboardNeighborVal),
                new RelatedLetter(toCharVal, fromCharVal, proximityScoreVal, isKeyboardNeighborVal)}));
    }
}
