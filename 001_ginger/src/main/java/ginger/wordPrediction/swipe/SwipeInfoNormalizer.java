package ginger.wordPrediction.swipe;

import scala.cc;
import scala.collection.c.ey;
import scala.collection.c.ez;
import scala.collection.c.fe;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.hd;
import scala.collection.ig;
import scala.e.u;

/**
 * Keeps only letters and apostrophes and lowercases the path; it also drops timings and edge
 * points that no longer line up.
 */
public class SwipeInfoNormalizer implements ISwipeInfoNormalizer {
    @Override
    public ISwipeInfo normalize(ISwipeInfo swipeInfo) {
            // keep only the timings of letters and apostrophes
            fe timing = ((ig) ((ek) ((hd) new ey(cc.a.a(swipeInfo.path())).j_()
                    .zip(swipeInfo.timingPerLetter(), el.a.c()))
                    .filter(new SwipeInfoNormalizer$$anonfun$1(this)))
                    .map(new SwipeInfoNormalizer$$anonfun$2(this), el.a.c())).toVector();
    
        String pathFiltered = (String) new ey(cc.a.a(swipeInfo.path())).filter(new SwipeInfoNormalizer$$anonfun$3(this));

        // A path with nothing left after filtering becomes the shared Empty swipe.
        if (pathFiltered.isEmpty())
            return SwipeInfo$.MODULE$.Empty();

        // If the first character was filtered out, the recorded start point belongs to a removed
        // character, so it is cleared.
        InLetterCoordinate firstPoint = (ez.a.a(cc.a.a(pathFiltered), 0) != ez.a.a(cc.a.a(swipeInfo.path()), 0)) ? InLetterCoordinate$.MODULE$.Empty() : swipeInfo.firstPoint();
        // The same rule applies at the end: the last point is kept only when the last character
        // survived filtering.
        InLetterCoordinate lastPoint = u.b(new ey(cc.a.a(pathFiltered)).last()) != u.b(new ey(cc.a.a(swipeInfo.path())).last()) ? InLetterCoordinate$.MODULE$.Empty() : swipeInfo.lastPoint();

        return new SwipeInfo(
                pathFiltered.toLowerCase(),
                timing,
                firstPoint,
                lastPoint
        );
    }
}
