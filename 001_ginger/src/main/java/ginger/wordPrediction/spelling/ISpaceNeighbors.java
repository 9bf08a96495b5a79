/*
 * Predicate telling whether a character counts as a neighbor of the space key.
 */
package ginger.wordPrediction.spelling;

public interface ISpaceNeighbors {
    public abstract boolean isSpaceNeighbor(final char key);
}
