/*
 * Cleans a swipe by cutting its timings and path down to letters and apostrophes and lowercasing
 * the path. It resets the first or last in-letter point to empty when the character that point
 * belonged to was removed. A path with nothing left becomes the shared Empty swipe.
 */
package ginger.wordPrediction.swipe;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.collection.immutable.StringOps$;
import scala.collection.immutable.Vector;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.runtime.BoxesRunTime;

public class SwipeInfoNormalizer implements ISwipeInfoNormalizer {
    @Override
    public ISwipeInfo normalize(ISwipeInfo swipeInfo) {
            // keep only the timings of letters and apostrophes
            Vector timing = ((TraversableOnce) ((Seq) ((TraversableLike) new StringOps(Predef$.MODULE$.augmentString(swipeInfo.path())).view()
                    .zip(swipeInfo.timingPerLetter(), Seq$.MODULE$.canBuildFrom()))
                    .filter(new SwipeInfoNormalizer$$anonfun$1(this)))
                    .map(new SwipeInfoNormalizer$$anonfun$2(this), Seq$.MODULE$.canBuildFrom())).toVector();
    
        // The zip stops at the shorter of path and timings, and both filters use one test, so
        // timing k belongs to pathFiltered character k whenever the timings cover the path.
        String pathFiltered = (String) new StringOps(Predef$.MODULE$.augmentString(swipeInfo.path())).filter(new SwipeInfoNormalizer$$anonfun$3(this));

        // Returning here also keeps the index 0 and last() lookups below from running on an empty
        // string.
        if (pathFiltered.isEmpty())
            return SwipeInfo$.MODULE$.Empty();

        // Compares before lowercasing: for "-ab" the filtered path starts with 'a', not '-', so
        // the first point is reset.
        InLetterCoordinate firstPoint = (StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(pathFiltered), 0) != StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(swipeInfo.path()), 0)) ? InLetterCoordinate$.MODULE$.Empty() : swipeInfo.firstPoint();
        // For "Hi!" the filtered path is "Hi"; 'i' differs from '!', so lastPoint is reset while
        // the result's path becomes "hi".
        InLetterCoordinate lastPoint = BoxesRunTime.unboxToChar(new StringOps(Predef$.MODULE$.augmentString(pathFiltered)).last()) != BoxesRunTime.unboxToChar(new StringOps(Predef$.MODULE$.augmentString(swipeInfo.path())).last()) ? InLetterCoordinate$.MODULE$.Empty() : swipeInfo.lastPoint();

        return new SwipeInfo(
                pathFiltered.toLowerCase(),
                timing,
                firstPoint,
                lastPoint
        );
    }
}
