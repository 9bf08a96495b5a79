/*
 * Finds alternative letters for the first or last letter of a swipe from where the touch point
 * fell inside the key. For a letter with a neighbor entry and a real point, one pass at
 * highQualityAlternativeThreshold plus the letter itself gives the original-and-high-quality set.
 * A second pass at the first- or last-letter threshold, minus the high set, gives the other set.
 * The Empty point yields the letter alone plus neighbors.all() as other, and a letter without a
 * neighbor entry yields the letter alone with an empty other. The last-letter variant then adjusts
 * other using the path's second-to-last character.
 */
package ginger.wordPrediction.swipe;

import scala.Option;
import scala.Predef$;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.Set;
import scala.collection.immutable.StringOps$;
import scala.collection.mutable.Builder;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public class FirstLastLetterAlternativesFinder implements IFirstLastLetterAlternativesFinder {
       private final IKeyNeighborFinder keyNeighborFinder;
       private final int percentOfKeyRequiredForInclusionForFirstLetter;
       private final int percentOfKeyRequiredForInclusionForLastLetter;
       /**
        * Threshold for the high-quality pass. A higher value needs the point nearer a key edge
        * before that side's neighbors count.
        */
       private final int highQualityAlternativeThreshold;

    public FirstLastLetterAlternativesFinder(IKeyNeighborFinder keyNeighborFinder, int percentOfKeyRequiredForInclusionForFirstLetter, int percentOfKeyRequiredForInclusionForLastLetter, int highQualityAlternativeThreshold) {
        this.keyNeighborFinder = keyNeighborFinder;
        this.percentOfKeyRequiredForInclusionForFirstLetter = percentOfKeyRequiredForInclusionForFirstLetter;
        this.percentOfKeyRequiredForInclusionForLastLetter = percentOfKeyRequiredForInclusionForLastLetter;
        this.highQualityAlternativeThreshold = highQualityAlternativeThreshold;
    }

    // Collects the neighbors on the sides of the key that the point lies close enough to
    private Builder getAlternativesByPoint(final char letter, InLetterCoordinate point, KeyNeighbors neighbors, int percentOfKeyRequiredForInclusion) {
        Builder high = Predef$.MODULE$.Set().newBuilder();
        // With threshold 70, x at 80% adds the right neighbors, x at 20% adds the left, and x at
        // 50% adds neither. With a threshold of 50 or less, x at 50% adds both sides.
        if (point.xPercent() >= percentOfKeyRequiredForInclusion) {
            high.$plus$plus$eq((TraversableOnce) neighbors.right());
        } else {
            BoxedUnit unit = BoxedUnit.UNIT;
        }

        if (point.xPercent() <= 100 - percentOfKeyRequiredForInclusion) {
            high.$plus$plus$eq((TraversableOnce) neighbors.left());
        } else {
            BoxedUnit unit = BoxedUnit.UNIT;
        }

        // The same rule on y: yPercent at or above the threshold adds the keys below, and at or
        // under 100 minus the threshold adds the keys above.
        if (point.yPercent() >= percentOfKeyRequiredForInclusion) {
            high.$plus$plus$eq((TraversableOnce) neighbors.below());
        } else {
            BoxedUnit unit = BoxedUnit.UNIT;
        }

        if (point.yPercent() <= 100 - percentOfKeyRequiredForInclusion) {
            high.$plus$plus$eq((TraversableOnce) neighbors.above());
        } else {
            BoxedUnit unit = BoxedUnit.UNIT;
        }

        return high;
    }

    private LetterAlternatives getLetterAlternatives(char letter, InLetterCoordinate point, int percisionThreshold) {
        LetterAlternatives result;
        // An empty Option means there is no neighbor entry for this letter.
        Option neighborsOption = this.keyNeighborFinder.find(letter);
        if (neighborsOption.nonEmpty()) {
            KeyNeighbors neighbors = (KeyNeighbors) neighborsOption.get();
            InLetterCoordinate empty = InLetterCoordinate$.MODULE$.Empty();
            // Null-aware comparison with the Empty coordinate. Without a usable point, only the
            // letter is high quality and neighbors.all() becomes other.
            if (point == null ? empty == null : point.equals(empty)) {
                result = new LetterAlternatives((Set) Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapCharArray(new char[]{letter})), neighbors.all());
            } else {
                Builder high = this.getAlternativesByPoint(letter, point, neighbors, this.highQualityAlternativeThreshold);
                high.$plus$eq(BoxesRunTime.boxToCharacter(letter));
                // The second pass uses the caller's threshold and does not add the letter. Its
                // result is filtered against the high set next, so in this branch the two sets
                // never overlap.
                Builder medium = this.getAlternativesByPoint(letter, point, neighbors, percisionThreshold);
                Set highString = (Set) high.result();
                result = new LetterAlternatives(highString, (Set) ((TraversableLike) medium.result()).filterNot(new FirstLastLetterAlternativesFinder$$anonfun$getLetterAlternatives$1(this, highString)));
            }
        } else {
            // Letter without a neighbor entry: the high set is the letter alone and other is
            // empty.
            result = new LetterAlternatives((Set) Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapCharArray(new char[]{letter})), (Set) Predef$.MODULE$.Set().apply(Nil$.MODULE$));
        }

        return result;
    }

    public LetterAlternatives getFirstLetterAlternatives(char firstLetter, InLetterCoordinate firstPoint, String path) {
        // The first-letter inclusion threshold decides the other set.
        return this.getLetterAlternatives(firstLetter, firstPoint, this.percentOfKeyRequiredForInclusionForFirstLetter);
    }

    public LetterAlternatives getLastLetterAlternatives(char lastLetter, InLetterCoordinate lastPoint, String path) {
        LetterAlternatives letterAlternatives = this.getLetterAlternatives(lastLetter, lastPoint, this.percentOfKeyRequiredForInclusionForLastLetter);
        // The path's second-to-last letter is dropped from the other alternatives unless it is a high-quality one
        if (path.length() >= 2) {
            // Paths shorter than two characters skip this step. For path "abcd" the character read
            // is 'c' at index 2. If 'c' is missing from the high set it is added to other;
            // otherwise other stays as it is.
            char pathSecondToLastLetter = StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(path), path.length() - 2);
            Set fixedAlternatives = letterAlternatives.originalAndHighQuality().contains(BoxesRunTime.boxToCharacter(pathSecondToLastLetter)) ? letterAlternatives.other() : (Set) letterAlternatives.other().$plus(BoxesRunTime.boxToCharacter(pathSecondToLastLetter));
            // copy keeps the high set and replaces only other.
            letterAlternatives = letterAlternatives.copy(letterAlternatives.copy$default$1(), fixedAlternatives);
        }

        return letterAlternatives;
    }
}
