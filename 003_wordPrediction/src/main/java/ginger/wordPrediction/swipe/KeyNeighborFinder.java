/*
 * Precomputes, for each key the layout reports, which related letters lie to its left, right,
 * above and below, and serves the results by character. The constructor walks
 * keyboardLayout.allKeys and calls findNeighbors on each key, storing the pairs in an immutable
 * map. Both collaborators must therefore be usable during construction, and the table never
 * changes afterwards. findNeighbors asks relatedLetters for the key's letter plus its keyboard
 * neighbors, resolves each one to a KeyboardKey through the layout, and sorts them by row and
 * column into a KeyNeighbors value. find is then a single map lookup.
 */
package ginger.wordPrediction.swipe;

import ginger.a.KeyboardKey;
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

public class KeyNeighborFinder implements IKeyNeighborFinder{

    private final IRelatedLetters relatedLetters;
    public final IKeyboardLayout keyboardLayout;
    /**
     * Filled once in the constructor and never modified; if two keys share a letter, only one of
     * their entries survives toMap.
     */
    private final Map keyToNeighbors;

    public KeyNeighborFinder(IRelatedLetters relatedLetters, IKeyboardLayout keyboardLayout) {
        this.relatedLetters = relatedLetters;
        this.keyboardLayout = keyboardLayout;
            // Mapping through Set's builder yields a Set of (letter, KeyNeighbors) pairs, which
            // toMap turns into the lookup table.
            keyToNeighbors = ((TraversableOnce) keyboardLayout.allKeys().map(new AbstractFunction1() {
                @Override
                public Object apply(Object v1) {
                    return apply((KeyboardKey) v1);
                }

                public Tuple2 apply(KeyboardKey k) {
                    return new Tuple2(BoxesRunTime.boxToLong(k.letter()), findNeighbors(k));
                }
            }, Set$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms());
    }

    @Override
    public Option find(final char key) {
        // Returns an Option, which is empty when the table has no entry for the character, so
        // callers must handle the empty case.
        return keyToNeighbors().get(BoxesRunTime.boxToCharacter(key));
    }

    public KeyNeighbors findNeighbors(final KeyboardKey keyboardKey) {
        // Every character returned by getCharPlusKeyboardNeighbors must exist in the layout, since
        // get on an empty Option throws NoSuchElementException. Collecting into a Set merges
        // repeated keys.
        final Set neighborKeys = (Set) relatedLetters.getCharPlusKeyboardNeighbors(keyboardKey.letter(), false).map(new AbstractFunction1() {
            @Override
            public Object apply(Object v1) {
                return apply(BoxesRunTime.unboxToChar(v1));
            }

            public KeyboardKey apply(char c) {
                return (KeyboardKey)keyboardLayout.getKeyboardKey(c).get();
            }
        }, Set$.MODULE$.canBuildFrom());

        // Left and right require the same row and a strictly smaller or larger column. A key on
        // the same row and column, such as the key itself if it is among the related letters,
        // lands in none of the four groups. Example: for a key at row 1, column 2.0, a neighbor at
        // row 1, column 1.0 goes left, row 1, column 3.0 goes right, and row 1, column 2.0 goes
        // nowhere.
        Set left = (Set) ((SetLike)neighborKeys.filter(new AbstractFunction1() {
            @Override
            public Object apply(Object v1) {
                return BoxesRunTime.boxToLong(apply((KeyboardKey) v1));
            }

            public boolean apply(KeyboardKey v) {
                return v.row() == keyboardKey.row() && v.column() < keyboardKey.column();
            }})).map(new AbstractFunction1() {
            @Override
            public Object apply(Object v1) {
                return BoxesRunTime.boxToLong(apply((KeyboardKey) v1));
            }

            public char apply(KeyboardKey k) {
                return k.letter();
            }
        }, Set$.MODULE$.canBuildFrom());
        Set right = (Set) ((SetLike)neighborKeys.filter(new AbstractFunction1() {
            @Override
            public Object apply(Object v1) {
                return BoxesRunTime.boxToLong(apply((KeyboardKey) v1));
            }

            public boolean apply(KeyboardKey v) {
                return v.row() == keyboardKey.row() && v.column() > keyboardKey.column();
            }})).map(new AbstractFunction1() {
            @Override
            public Object apply(Object v1) {
                return BoxesRunTime.boxToLong(apply((KeyboardKey) v1));
            }

            public char apply(KeyboardKey k) {
                return k.letter();
            }
        }, Set$.MODULE$.canBuildFrom());
        // Above and below compare only rows, so any neighbor in a smaller row counts as above
        // whatever its column. For a key at row 1, column 2.0, a neighbor at row 0, column 5.0 is
        // above, and one at row 2 is below.
        Set above = (Set) ((SetLike)neighborKeys.filter(new AbstractFunction1() {
            @Override
            public Object apply(Object v1) {
                return BoxesRunTime.boxToLong(apply((KeyboardKey) v1));
            }

            public boolean apply(KeyboardKey v) {
                return v.row() < keyboardKey.row();
            }})).map(new AbstractFunction1() {
            @Override
            public Object apply(Object v1) {
                return BoxesRunTime.boxToLong(apply((KeyboardKey) v1));
            }

            public char apply(KeyboardKey k) {
                return k.letter();
            }
        }, Set$.MODULE$.canBuildFrom());
        Set below = (Set) ((SetLike)neighborKeys.filter(new AbstractFunction1() {
            @Override
            public Object apply(Object v1) {
                return BoxesRunTime.boxToLong(apply((KeyboardKey) v1));
            }

            public boolean apply(KeyboardKey v) {
                return v.row() > keyboardKey.row();
            }})).map(new AbstractFunction1() {
            @Override
            public Object apply(Object v1) {
                return BoxesRunTime.boxToLong(apply((KeyboardKey) v1));
            }

            public char apply(KeyboardKey k) {
                return k.letter();
            }
        }, Set$.MODULE$.canBuildFrom());
        // The four sets hold letters rather than KeyboardKey objects, because each filter is
        // followed by a map to k.letter().
        return new KeyNeighbors(keyboardKey.letter(), left, right, above, below);
    }

    public Map keyToNeighbors() {
        return keyToNeighbors;
    }
}
