/*
 * Turns a string of swiped letters into one Direction per letter, describing how the path moved to
 * reach that letter. calculate looks up each letter's key through KeyLookup, zips the key sequence
 * with its tail and converts each pair through PairToDirection into getDirection, then prepends a
 * still Direction for the first letter. getDirection compares rows first and looks at x positions
 * only for keys on the same row.
 */
package ginger.wordPrediction.swipe;

import ginger.keyboard.KeyboardKey;

import scala.Enumeration.Value;
import scala.Option;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.immutable.IndexedSeq$;
import scala.collection.immutable.StringOps;
import scala.collection.immutable.StringOps$;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableOnce;
import scala.collection.GenIterable;
import scala.Tuple2;
import scala.Tuple2$mcDD$sp;
import scala.Tuple2$mcII$sp;
import scala.runtime.BoxesRunTime;

public class PathDirectionCalculator implements ginger.wordPrediction.swipe.IPathDirectionCalculator {
    /**
     * Public so KeyLookup can reach the layout.
     */
    public final IKeyboardLayout keyboardLayout;

    @Override
    public IndexedSeq calculate(String pathLetters)
    {
        // The variable named yDiff holds optional keys, not differences. For example, "cat" gives
        // three Options, the zip gives two pairs and calculate returns three Directions.
        // pathLetters must be non-empty, because both tail and the character at index 0 fail on an
        // empty string.
        Seq yDiff = (Seq) new StringOps(Predef$.MODULE$.augmentString(pathLetters)).view().map(new ginger.wordPrediction.swipe.KeyLookup(this),Seq$.MODULE$.canBuildFrom());

        // each pair of consecutive keys gives one direction
        Seq xDiff = (Seq) yDiff.zip((GenIterable) yDiff.tail(), Seq$.MODULE$.canBuildFrom());

        // the first direction has no movement and carries the first letter
        Direction firstDirection = new Direction(HorizontalDirection$.MODULE$.None(),VerticalDirection$.MODULE$.None(),StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(pathLetters), 0));

        // The pair directions become an IndexedSeq with firstDirection prepended, so the output
        // length equals the number of letters.
        return (IndexedSeq) ((TraversableOnce)xDiff.map(new ginger.wordPrediction.swipe.PairToDirection(this), Seq$.MODULE$.canBuildFrom())).toIndexedSeq().$plus$colon(firstDirection, IndexedSeq$.MODULE$.canBuildFrom());
    }

    public ginger.wordPrediction.swipe.Direction getDirection(Option key1, Option key2) {
        // If either key is missing the Direction has no movement; it carries key2's character when
        // key2 exists, else char 0 from DefaultKeyCharSupplier.
        if (key1.isEmpty() || key2.isEmpty())
        {
            char keyChar = BoxesRunTime.unboxToChar(key2.map(new ginger.wordPrediction.swipe.KeyCharGetter(this)).getOrElse(new ginger.wordPrediction.swipe.DefaultKeyCharSupplier(this)));
            return new ginger.wordPrediction.swipe.Direction(HorizontalDirection$.MODULE$.None(), VerticalDirection$.MODULE$.None(),keyChar);
        }

        // Rows of the two keys: a larger row for key2 gives Down, a smaller one gives Up, and an
        // equal row gives None; e.g. row 1 to row 2 is Down.
        Tuple2 yDiff = new Tuple2$mcII$sp(((KeyboardKey) key1.get()).row() ,((KeyboardKey) key2.get()).row());

        Value verticalDirection ;
        if (yDiff._2$mcI$sp() > yDiff._1$mcI$sp()) verticalDirection = VerticalDirection$.MODULE$.Down();
        else if (yDiff._2$mcI$sp() < yDiff._1$mcI$sp()) verticalDirection = VerticalDirection$.MODULE$.Up();
        else verticalDirection = VerticalDirection$.MODULE$.None();
        Value noneDirection  = VerticalDirection$.MODULE$.None();
        // the horizontal direction only counts when the keys are on the same row
        if (verticalDirection==null?noneDirection==null:verticalDirection.equals(noneDirection))
        {
            // x positions as doubles; e.g. 1.0 to 3.0 gives Right, 3.0 to 1.0 gives Left, and
            // equal x gives None.
            Tuple2 xDiff = new Tuple2$mcDD$sp(((KeyboardKey) key1.get()).x(),((KeyboardKey) key2.get()).x());

            Value horizontalDirection ;
            if (xDiff._2$mcD$sp() > xDiff._1$mcD$sp()) horizontalDirection = HorizontalDirection$.MODULE$.Right();
            else if (xDiff._2$mcD$sp() < xDiff._1$mcD$sp()) horizontalDirection = HorizontalDirection$.MODULE$.Left();
            else horizontalDirection = HorizontalDirection$.MODULE$.None();

            // On the same row a repeated letter gives None on both axes but still carries its
            // character.
            return new ginger.wordPrediction.swipe.Direction(horizontalDirection, verticalDirection,((KeyboardKey) key2.get()).character() );

        }
        else
            {
                // Rows differ, so horizontal is None even if x also changed; a diagonal move is
                // reported only as Up or Down.
                return new ginger.wordPrediction.swipe.Direction(HorizontalDirection$.MODULE$.None(),verticalDirection,((KeyboardKey) key2.get()).character());
        }


    }

    public PathDirectionCalculator(IKeyboardLayout keyboardLayout) {
        this.keyboardLayout = keyboardLayout;
    }
}
