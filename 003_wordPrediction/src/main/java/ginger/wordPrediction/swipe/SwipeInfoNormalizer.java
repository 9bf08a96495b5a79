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
 * Keeps only letters and apostrophes from a swipe path, dropping the timing of each removed
 * character so path and timings stay the same length.
 */
public class SwipeInfoNormalizer implements ISwipeInfoNormalizer {

    @Override
    public ISwipeInfo normalize(ISwipeInfo swipeInfo) {
        // Pairs each path character with its timing; zip stops at the shorter sequence, so extra
        // timings or characters are dropped.
        fe path = ((ig) ((ek) ((hd) new ey(cc.a.a(swipeInfo.path())).j_().zip(swipeInfo.timingPerLetter(), el.a.c()))
                .filter(new SwipeInfoNormalizer$$anonfun$1(this)))
                .map(new SwipeInfoNormalizer$$anonfun$2(this), el.a.c())).toVector();

        String filtered = (String) new ey(cc.a.a(swipeInfo.path()))
                .filter(new SwipeInfoNormalizer$$anonfun$3(this));

        // A path with no letters or apostrophes yields the shared empty swipe instead of a word
        // with no points.
        if (filtered.isEmpty()) {
            return SwipeInfo$.MODULE$.Empty();
        }

        // The first point is kept only when the first character survived filtering; otherwise it
        // would belong to a dropped character.
        InLetterCoordinate _firstPoint = ez.a.a(cc.a.a(filtered), 0) == ez.a.a(cc.a.a(swipeInfo.path()), 0) ?
                swipeInfo.firstPoint() : InLetterCoordinate$.MODULE$.Empty();
        // Same rule for the last point: if the last character was filtered out, the end coordinate
        // is replaced by Empty.
        InLetterCoordinate _lastPoint = u.b(new ey(cc.a.a(filtered)).last()) ==
                u.b(new ey(cc.a.a(swipeInfo.path())).last()) ?
                swipeInfo.lastPoint() :
                InLetterCoordinate$.MODULE$.Empty();


        return new SwipeInfo(filtered.toLowerCase(), path,
                _firstPoint,
                _lastPoint
        );

    }
}
