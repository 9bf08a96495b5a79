/*
 * Precomputes, for each key of a keyboard layout, which nearby keys lie to its left, right, above
 * and below, and answers lookups by letter. The constructor walks the layout's keys once and calls
 * findNeighbors for each. findNeighbors asks the related-letters source for the letters near the
 * key, turns them back into keys through the layout, and sorts them into four direction sets by
 * comparing row and column. The resulting letter-to-KeyNeighbors map is built once and only read
 * afterwards.
 */
package ginger.wordPrediction.swipe;

import ginger.keyboard.KeyboardKey;
import ginger.wordPrediction.spelling.IRelatedLetters;

import scala.Option;
import scala.Predef$;
import scala.collection.immutable.Map;
import scala.collection.immutable.Set;
import scala.collection.immutable.Set$;
import scala.collection.SetLike;
import scala.collection.TraversableOnce;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class KeyNeighborFinder implements IKeyNeighborFinder {
	

    /**
     * Supplies the candidate nearby letters for a key; findNeighbors reads it, so it must be
     * assigned before the map is built.
     */
    private final IRelatedLetters relatedLetters;
    public final IKeyboardLayout keyboardLayout;
    
    public KeyNeighborFinder (IRelatedLetters relatedLetters, IKeyboardLayout keyboardLayout) {
        this.relatedLetters = relatedLetters;
        this.keyboardLayout = keyboardLayout;
        // The map is built last in the constructor because findNeighbors reads both relatedLetters
        // and keyboardLayout; moving this above their assignments would make it read null fields.
        // Each key becomes a (letter, neighbours) pair before toMap.
        this.keyToNeighbors = ((TraversableOnce) keyboardLayout.allKeys().map(new AbstractFunction1() {
            @Override public final Object apply(Object v1) {
                return this.apply((KeyboardKey) v1);
            }
            public final Tuple2/*Tuple2<Character, KeyNeighbors >*/ apply(KeyboardKey key) {
                Tuple2/*Tuple2<Character, KeyNeighbors >*/ tmpV1 = new Tuple2(/*boxToCharacter*/BoxesRunTime.boxToCharacter(key.letter()),KeyNeighborFinder.this.findNeighbors(key));
                return tmpV1;
            }
        },Set$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms());
    }

    @Override
    public Option/*Option<KeyNeighbors>*/ find(char letter) {
        // Returns None for a letter with no key in the layout, otherwise the precomputed
        // neighbours; no work is done per call.
        return this.keyToNeighbors().get(BoxesRunTime.boxToCharacter(letter));
    }

    /**
     * Rows grow downward and columns grow rightward in these comparisons: for a key at row 1,
     * column 3, a neighbour at row 1, column 2 goes to left, one at row 0, column 5 goes to up,
     * and one at row 2, column 0 goes to down. If the key itself is in the related set, it fails
     * every strict comparison and lands in no direction.
     */
    public KeyNeighbors findNeighbors(KeyboardKey key) {
        Set neighbours = this.relatedLetters.getCharPlusKeyboardNeighbors(key.letter(), false);

        Set keyNeighbors = (Set) neighbours.map(new AbstractFunction1() {
            public final KeyboardKey apply(char letter) {
                // Option.get throws NoSuchElementException when a related letter has no key in the
                // layout, so every letter the related-letters source returns must appear in the
                // layout.
                return (KeyboardKey) KeyNeighborFinder.this.keyboardLayout.getKeyboardKey(letter).get();
            }
		    @Override public final Object apply(Object v1) {
		        return this.apply(BoxesRunTime.unboxToChar(v1));
		    }
        },Set$.MODULE$.canBuildFrom());

        // same row, to the left
        Set left = (Set) ((SetLike) keyNeighbors.filter(new AbstractFunction1() {
		    @Override public final /*boolean*/ Object apply(Object v1) {return BoxesRunTime.boxToBoolean(this.apply((KeyboardKey) v1));}
            public final boolean apply (KeyboardKey keyRight) {
                return keyRight.row() == key.row() && keyRight.column() < key.column();
            }
        })).map(new AbstractFunction1() {
		    @Override public final Object apply(Object v1) {
		        return BoxesRunTime.boxToCharacter(this.apply((KeyboardKey) v1));
		    }
            public final char apply (KeyboardKey keyRight) {
                return keyRight.letter();
            }
        },Set$.MODULE$.canBuildFrom());

        // same row, to the right
        Set right = (Set) ((SetLike) keyNeighbors.filter(new AbstractFunction1() {
		    @Override public final /*boolean*/ Object apply(Object v1) {return BoxesRunTime.boxToBoolean(this.apply((KeyboardKey) v1));}
            public final boolean apply (KeyboardKey keyRight) {
                return keyRight.row() == key.row() && keyRight.column() > key.column();
            }
        })).map(new AbstractFunction1() {
		    @Override public final Object apply(Object v1) {
		        return BoxesRunTime.boxToCharacter(this.apply((KeyboardKey) v1));
		    }
            public final char apply (KeyboardKey keyRight) {
                return keyRight.letter();
            }
        },Set$.MODULE$.canBuildFrom());

        // Any key on a smaller row number counts as above, whatever its column.
        Set up = (Set) ((SetLike) keyNeighbors.filter(new AbstractFunction1() {
		    @Override public final /*boolean*/ Object apply(Object v1) {return BoxesRunTime.boxToBoolean(this.apply((KeyboardKey) v1));}
            public final boolean apply (KeyboardKey keyUp) {
                return keyUp.row() < key.row();
            }
        })).map(new AbstractFunction1() {
		    @Override public final Object apply(Object v1) {
		        return BoxesRunTime.boxToCharacter(this.apply((KeyboardKey) v1));
		    }
            public final char apply (KeyboardKey keyUp) {
                return keyUp.letter();
            }
        },Set$.MODULE$.canBuildFrom());

        // Any key on a larger row number counts as below, whatever its column.
        Set down = (Set) ((SetLike) keyNeighbors.filter(new AbstractFunction1() {
		    @Override public final /*boolean*/ Object apply(Object v1) {return BoxesRunTime.boxToBoolean(this.apply((KeyboardKey) v1));}
            public final boolean apply (KeyboardKey keyDown) {
                return keyDown.row() > key.row();
            }
        })).map(new AbstractFunction1() {
		    @Override public final Object apply(Object v1) {
		        return BoxesRunTime.boxToCharacter(this.apply((KeyboardKey) v1));
		    }
            public final char apply (KeyboardKey keyDown) {
                return keyDown.letter();
            }
        },Set$.MODULE$.canBuildFrom());


        return new KeyNeighbors(key.letter(), left, right, up, down);
    }

    public Map/*Map<Character, KeyNeighbors >*/ keyToNeighbors() {
        return this.keyToNeighbors;
    }

    private final Map/*Map<Character, KeyNeighbors >*/ keyToNeighbors;
}
