package ginger.wordPrediction.swipe;

import ginger.keyboard.KeyboardKey;

import scala.o;
import scala.bw;
import scala.cc;
import scala.collection.ap;
import scala.collection.c.ah;
import scala.collection.c.ey;
import scala.collection.c.ez;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.ig;
import scala.collection.w;
import scala.dm;
import scala.do_;
import scala.dq;
import scala.runtime.BoxesRunTime;

/**
 * Turns a string of path letters into one direction per letter, using key positions from the
 * layout.
 */
public class PathDirectionCalculator implements ginger.wordPrediction.swipe.IPathDirectionCalculator {
    public final IKeyboardLayout keyboardLayout;

    @Override
    public ap calculate(String pathLetters)
    {
        // Each letter is looked up in the layout; letters with no key stay as empty results
        // instead of failing.
        ek yDiff = (ek) new ey(cc.a.a(pathLetters)).j_().map(new ginger.wordPrediction.swipe.KeyLookup(this),el.a.c());

        // each pair of consecutive keys gives one direction
        ek xDiff = (ek) yDiff.zip((w) yDiff.tail(), el.a.c());

        // the first direction has no movement and carries the first letter
        Direction firstDirection = new Direction(HorizontalDirection$.MODULE$.None(),VerticalDirection$.MODULE$.None(),ez.a.a(cc.a.a(pathLetters), 0));

        // The output length equals the number of letters; e.g. "abc" gives the start direction
        // plus two moves.
        return (ap) ((ig)xDiff.map(new ginger.wordPrediction.swipe.PairToDirection(this), el.a.c())).toIndexedSeq().a(firstDirection, ah.a.d());
    }

    public ginger.wordPrediction.swipe.Direction getDirection(bw key1, bw key2) {
        // When either key is missing, no direction can be computed, so only the second key's
        // character is kept, or character 0 when it is missing too.
        if (key1.a() || key2.a())
        {
            char keyChar = BoxesRunTime.unboxToChar(key2.a(new ginger.wordPrediction.swipe.KeyCharGetter(this)).a(new ginger.wordPrediction.swipe.DefaultKeyCharSupplier(this)));
            return new ginger.wordPrediction.swipe.Direction(HorizontalDirection$.MODULE$.None(), VerticalDirection$.MODULE$.None(),keyChar);
        }

        dm yDiff = new dq(((KeyboardKey) key1.c()).row() ,((KeyboardKey) key2.c()).row());

        o verticalDirection ;
        // A larger row number on the second key counts as Down.
        if (yDiff.j() > yDiff.f()) verticalDirection = VerticalDirection$.MODULE$.Down();
        else if (yDiff.j() < yDiff.f()) verticalDirection = VerticalDirection$.MODULE$.Up();
        else verticalDirection = VerticalDirection$.MODULE$.None();
        o noneDirection  = VerticalDirection$.MODULE$.None();
        // the horizontal direction only counts when the keys are on the same row
        if (verticalDirection==null?noneDirection==null:verticalDirection.equals(noneDirection))
        {
            // Columns are compared only for keys on the same row; vertical moves always get
            // horizontal None.
            dm xDiff = new do_(((KeyboardKey) key1.c()).x(),((KeyboardKey) key2.c()).x());

            o horizontalDirection ;
            // A larger x on the second key counts as Right.
            if (xDiff.i() > xDiff.e()) horizontalDirection = HorizontalDirection$.MODULE$.Right();
            else if (xDiff.i() < xDiff.e()) horizontalDirection = HorizontalDirection$.MODULE$.Left();
            else horizontalDirection = HorizontalDirection$.MODULE$.None();

            return new ginger.wordPrediction.swipe.Direction(horizontalDirection, verticalDirection,((KeyboardKey) key2.c()).character() );

        }
        else
            {
                return new ginger.wordPrediction.swipe.Direction(HorizontalDirection$.MODULE$.None(),verticalDirection,((KeyboardKey) key2.c()).character());
        }


    }

    public PathDirectionCalculator(IKeyboardLayout keyboardLayout) {
        this.keyboardLayout = keyboardLayout;
    }
}
