/*
 * Strips from a swipe every path character that is neither a letter nor an apostrophe, along with
 * that character's timing, and lowercases what remains. The start and end coordinates are kept
 * only where the path's first or last character survived, and are otherwise replaced by empty
 * coordinates. A swipe with no characters left becomes the empty swipe.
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
        // Zipping a view of the path with the timings pairs them by position and stops at the
        // shorter of the two. For example, path "h-i" with timings 1.0, 2.0, 3.0 keeps 1.0 and
        // 3.0.
        Vector path = ((TraversableOnce) ((Seq) ((TraversableLike) new StringOps(Predef$.MODULE$.augmentString(swipeInfo.path())).view().zip(swipeInfo.timingPerLetter(), Seq$.MODULE$.canBuildFrom()))
                .filter(new SwipeInfoNormalizer$$anonfun$1(this)))
                .map(new SwipeInfoNormalizer$$anonfun$2(this), Seq$.MODULE$.canBuildFrom())).toVector();

        String filtered = (String) new StringOps(Predef$.MODULE$.augmentString(swipeInfo.path()))
                .filter(new SwipeInfoNormalizer$$anonfun$3(this));

        // This check must come before filtered is indexed below. A non-empty filtered string also
        // means the original path is non-empty, so indexing the path is valid too.
        if (filtered.isEmpty()) {
            return SwipeInfo$.MODULE$.Empty();
        }

        // A removed character is never a letter or an apostrophe, so it can never equal filtered's
        // first character. Equality therefore means the path's first character was kept. For
        // example, "'ab." keeps its first point but loses its last.
        InLetterCoordinate _firstPoint = StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(filtered), 0) == StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(swipeInfo.path()), 0) ?
                swipeInfo.firstPoint() : InLetterCoordinate$.MODULE$.Empty();
        InLetterCoordinate _lastPoint = BoxesRunTime.unboxToChar(new StringOps(Predef$.MODULE$.augmentString(filtered)).last()) ==
                BoxesRunTime.unboxToChar(new StringOps(Predef$.MODULE$.augmentString(swipeInfo.path())).last()) ?
                swipeInfo.lastPoint() :
                InLetterCoordinate$.MODULE$.Empty();


        // Only the text is lowercased; the timings vector is passed on exactly as built above.
        return new SwipeInfo(filtered.toLowerCase(), path,
                _firstPoint,
                _lastPoint
        );

    }
}
