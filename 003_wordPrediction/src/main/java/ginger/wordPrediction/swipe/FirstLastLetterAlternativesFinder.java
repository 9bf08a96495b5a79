package ginger.wordPrediction.swipe;

import scala.bw;
import scala.cc;
import scala.collection.c.bs;
import scala.collection.c.bz;
import scala.collection.c.ez;
import scala.collection.d.bb;
import scala.collection.hd;
import scala.collection.ig;
import scala.e.t;
import scala.e.u;

/**
 * Picks alternative first and last letters from where the touch point fell inside a key.
 */
public class FirstLastLetterAlternativesFinder implements IFirstLastLetterAlternativesFinder {
       private final IKeyNeighborFinder keyNeighborFinder;
       private final int percentOfKeyRequiredForInclusionForFirstLetter;
       private final int percentOfKeyRequiredForInclusionForLastLetter;
       private final int highQualityAlternativeThreshold;

    public FirstLastLetterAlternativesFinder(IKeyNeighborFinder keyNeighborFinder, int percentOfKeyRequiredForInclusionForFirstLetter, int percentOfKeyRequiredForInclusionForLastLetter, int highQualityAlternativeThreshold) {
        this.keyNeighborFinder = keyNeighborFinder;
        this.percentOfKeyRequiredForInclusionForFirstLetter = percentOfKeyRequiredForInclusionForFirstLetter;
        this.percentOfKeyRequiredForInclusionForLastLetter = percentOfKeyRequiredForInclusionForLastLetter;
        this.highQualityAlternativeThreshold = highQualityAlternativeThreshold;
    }

    // Collects the neighbors on the sides of the key that the point lies close enough to
    private bb getAlternativesByPoint(final char letter, InLetterCoordinate point, KeyNeighbors neighbors, int percentOfKeyRequiredForInclusion) {
        bb high = cc.a.c().b();
        // The percentages run from 0 to 100; a threshold of 50 or less can include both opposite
        // sides, e.g. 40 adds right when x is 40 or more and left when x is 60 or less.
        if (point.xPercent() >= percentOfKeyRequiredForInclusion) {
            high.a((ig) neighbors.right());
        } else {
            t unit = t.a;
        }

        if (point.xPercent() <= 100 - percentOfKeyRequiredForInclusion) {
            high.a((ig) neighbors.left());
        } else {
            t unit = t.a;
        }

        if (point.yPercent() >= percentOfKeyRequiredForInclusion) {
            high.a((ig) neighbors.below());
        } else {
            t unit = t.a;
        }

        if (point.yPercent() <= 100 - percentOfKeyRequiredForInclusion) {
            high.a((ig) neighbors.above());
        } else {
            t unit = t.a;
        }

        return high;
    }

    private LetterAlternatives getLetterAlternatives(char letter, InLetterCoordinate point, int percisionThreshold) {
        LetterAlternatives result;
        bw neighborsOption = this.keyNeighborFinder.find(letter);
        if (neighborsOption.d()) {
            KeyNeighbors neighbors = (KeyNeighbors) neighborsOption.c();
            InLetterCoordinate empty = InLetterCoordinate$.MODULE$.Empty();
            // An empty point gives no position, so every neighbor counts as an ordinary
            // alternative.
            if (point == null ? empty == null : point.equals(empty)) {
                result = new LetterAlternatives((bz) cc.a.c().a(cc.a.a(new char[]{letter})), neighbors.all());
            } else {
                bb high = this.getAlternativesByPoint(letter, point, neighbors, this.highQualityAlternativeThreshold);
                // The letter itself always counts as high quality.
                high.e_(u.a(letter));
                // Medium uses the looser per-letter threshold; letters already high are filtered
                // out so the two sets do not overlap.
                bb medium = this.getAlternativesByPoint(letter, point, neighbors, percisionThreshold);
                bz highString = (bz) high.b();
                result = new LetterAlternatives(highString, (bz) ((hd) medium.b()).filterNot(new FirstLastLetterAlternativesFinder$$anonfun$getLetterAlternatives$1(this, highString)));
            }
        } else {
            // A letter with no known neighbors yields only itself and no other alternatives.
            result = new LetterAlternatives((bz) cc.a.c().a(cc.a.a(new char[]{letter})), (bz) cc.a.c().a(bs.a));
        }

        return result;
    }

    public LetterAlternatives getFirstLetterAlternatives(char firstLetter, InLetterCoordinate firstPoint, String path) {
        // The path is not used for the first letter.
        return this.getLetterAlternatives(firstLetter, firstPoint, this.percentOfKeyRequiredForInclusionForFirstLetter);
    }

    public LetterAlternatives getLastLetterAlternatives(char lastLetter, InLetterCoordinate lastPoint, String path) {
        LetterAlternatives letterAlternatives = this.getLetterAlternatives(lastLetter, lastPoint, this.percentOfKeyRequiredForInclusionForLastLetter);
        // The path's second-to-last letter is dropped from the other alternatives unless it is a high-quality one
        if (path.length() >= 2) {
            // Paths shorter than 2 skip this step.
            char pathSecondToLastLetter = ez.a.a(cc.a.a(path), path.length() - 2);
            bz fixedAlternatives = letterAlternatives.originalAndHighQuality().e(u.a(pathSecondToLastLetter)) ? letterAlternatives.other() : (bz) letterAlternatives.other().d(u.a(pathSecondToLastLetter));
            letterAlternatives = letterAlternatives.copy(letterAlternatives.copy$default$1(), fixedAlternatives);
        }

        return letterAlternatives;
    }
}
