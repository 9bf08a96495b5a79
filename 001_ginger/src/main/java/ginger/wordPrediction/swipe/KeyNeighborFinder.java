package ginger.wordPrediction.swipe;

import ginger.keyboard.KeyboardKey;
import ginger.wordPrediction.spelling.IRelatedLetters;

import scala.bw;
import scala.cc;
import scala.collection.c.bg;
import scala.collection.c.bz;
import scala.collection.c.ca;
import scala.collection.gt;
import scala.collection.ig;
import scala.dm;
import scala.e.g;
import scala.e.u;

/**
 * Precomputes the neighbours of every key in the layout once, at construction, so that each lookup
 * afterwards is a single map access by letter.
 */
public class KeyNeighborFinder implements IKeyNeighborFinder {
	

    private final IRelatedLetters relatedLetters;
    public final IKeyboardLayout keyboardLayout;
    
    public KeyNeighborFinder (IRelatedLetters relatedLetters, IKeyboardLayout keyboardLayout) {
        this.relatedLetters = relatedLetters;
        this.keyboardLayout = keyboardLayout;
        // keyToNeighbors is assigned here, before any call to find, because the mapping function
        // reads keyboardLayout and relatedLetters, which must already be set by the two lines
        // above.
        this.keyToNeighbors = ((ig) keyboardLayout.allKeys().map(new g() {
            @Override public final Object apply(Object v1) {
                return this.apply((KeyboardKey) v1);
            }
            public final dm/*Tuple2<Character, KeyNeighbors >*/ apply(KeyboardKey key) {
                dm/*Tuple2<Character, KeyNeighbors >*/ tmpV1 = new dm(/*boxToCharacter*/u.a(key.letter()),KeyNeighborFinder.this.findNeighbors(key));
                return tmpV1;
            }
        },ca.a.f())).toMap(cc.a.f());
    }

    /**
     * Returns an empty Option for a letter with no key in the layout; callers must handle that
     * case.
     */
    @Override
    public bw/*Option<KeyNeighbors>*/ find(char letter) {
        return this.keyToNeighbors().d(u.a(letter));
    }

    /**
     * Neighbours come from relatedLetters and are then split by their position relative to key:
     * same row to the left, same row to the right, any row above, any row below.
     */
    public KeyNeighbors findNeighbors(KeyboardKey key) {
        // The false argument is passed through unchanged; the result is assumed to name only
        // letters that exist in keyboardLayout.
        bz neighbours = this.relatedLetters.getCharPlusKeyboardNeighbors(key.letter(), false);

        bz keyNeighbors = (bz) neighbours.map(new g() {
            public final KeyboardKey apply(char letter) {
                // Calling c() on the Option fails if relatedLetters returns a letter that has no
                // key in the layout, so both sources must agree on the alphabet.
                return (KeyboardKey) KeyNeighborFinder.this.keyboardLayout.getKeyboardKey(letter).c();
            }
		    @Override public final Object apply(Object v1) {
		        return this.apply(u.b(v1));
		    }
        },ca.a.f());

        // same row, to the left
        bz left = (bz) ((gt) keyNeighbors.filter(new g() {
		    @Override public final /*boolean*/ Object apply(Object v1) {return u.a(this.apply((KeyboardKey) v1));}
            public final boolean apply (KeyboardKey keyRight) {
                return keyRight.row() == key.row() && keyRight.column() < key.column();
            }
        })).map(new g() {
		    @Override public final Object apply(Object v1) {
		        return u.a(this.apply((KeyboardKey) v1));
		    }
            public final char apply (KeyboardKey keyRight) {
                return keyRight.letter();
            }
        },ca.a.f());

        // same row, to the right
        bz right = (bz) ((gt) keyNeighbors.filter(new g() {
		    @Override public final /*boolean*/ Object apply(Object v1) {return u.a(this.apply((KeyboardKey) v1));}
            public final boolean apply (KeyboardKey keyRight) {
                return keyRight.row() == key.row() && keyRight.column() > key.column();
            }
        })).map(new g() {
		    @Override public final Object apply(Object v1) {
		        return u.a(this.apply((KeyboardKey) v1));
		    }
            public final char apply (KeyboardKey keyRight) {
                return keyRight.letter();
            }
        },ca.a.f());

        // Any smaller row counts as above, whatever the column, so diagonal keys land here rather
        // than in left or right.
        bz up = (bz) ((gt) keyNeighbors.filter(new g() {
		    @Override public final /*boolean*/ Object apply(Object v1) {return u.a(this.apply((KeyboardKey) v1));}
            public final boolean apply (KeyboardKey keyUp) {
                return keyUp.row() < key.row();
            }
        })).map(new g() {
		    @Override public final Object apply(Object v1) {
		        return u.a(this.apply((KeyboardKey) v1));
		    }
            public final char apply (KeyboardKey keyUp) {
                return keyUp.letter();
            }
        },ca.a.f());

        // Any larger row counts as below, whatever the column; a neighbour in the same row and the
        // same column as key is placed in none of the four lists.
        bz down = (bz) ((gt) keyNeighbors.filter(new g() {
		    @Override public final /*boolean*/ Object apply(Object v1) {return u.a(this.apply((KeyboardKey) v1));}
            public final boolean apply (KeyboardKey keyDown) {
                return keyDown.row() > key.row();
            }
        })).map(new g() {
		    @Override public final Object apply(Object v1) {
		        return u.a(this.apply((KeyboardKey) v1));
		    }
            public final char apply (KeyboardKey keyDown) {
                return keyDown.letter();
            }
        },ca.a.f());


        KeyNeighbors neighbors = new KeyNeighbors(key.letter(), left, right, up, down);
        return neighbors;
    }

    public bg/*Map<Character, KeyNeighbors >*/ keyToNeighbors() {
        return this.keyToNeighbors;
    }

    private final bg/*Map<Character, KeyNeighbors >*/ keyToNeighbors;
}
