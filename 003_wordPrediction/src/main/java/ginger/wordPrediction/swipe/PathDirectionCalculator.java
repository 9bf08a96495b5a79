/*
 * Turns a swipe path string into one Direction per character. Each character is looked up in the
 * keyboard layout as an optional key, and consecutive keys are paired. getDirection compares the
 * b() values, and only when those are equal the c() values, to choose a vertical or horizontal
 * move. A leading Direction with no movement and the path's first character is prepended, so a
 * path of n characters yields n directions.
 */
package ginger.wordPrediction.swipe;

import ginger.a.a_2;

import scala.MatchError;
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
import scala.runtime.AbstractFunction0$mcC$sp;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

public class PathDirectionCalculator implements IPathDirectionCalculator {
    /**
     * Read from the anonymous mapping in calculate; shared by every call, which only queries it.
     */
    public final IKeyboardLayout ginger$wordPrediction$swipe$PathDirectionCalculator$$keyboardLayout;

    public PathDirectionCalculator(IKeyboardLayout keyboardLayout) {
        this.ginger$wordPrediction$swipe$PathDirectionCalculator$$keyboardLayout = keyboardLayout;
    }

    /**
     * The path must be non-empty, since its character at index 0 is read for the leading
     * direction. For example, "abc" gives the leading direction plus the pairs (a,b) and (b,c),
     * which is three directions.
     */
    @Override
    public IndexedSeq calculate(String path) {
        // Each character becomes an Option, empty when the layout has no key for it, so unknown
        // characters still occupy a slot and keep positions aligned.
        Seq keyboardKeys = (Seq) new StringOps(Predef$.MODULE$.augmentString(path)).view().map(new scala.runtime.AbstractFunction1() {
            @Override
            public final Object apply(Object v1) {
                return apply(BoxesRunTime.unboxToChar(v1));
            }

            public final Option apply(char c) {
                return PathDirectionCalculator.this.ginger$wordPrediction$swipe$PathDirectionCalculator$$keyboardLayout.getKeyboardKey(c);
            }
        }, Seq$.MODULE$.canBuildFrom());
        // Pairs of consecutive keys along the path.
        Seq keyPairs = (Seq) keyboardKeys.zip((GenIterable) keyboardKeys.tail(), Seq$.MODULE$.canBuildFrom());
        // The first character has no predecessor, so it gets no horizontal or vertical movement
        // and keeps its own character.
        Direction direction = new Direction(HorizontalDirection$.MODULE$.None(), VerticalDirection$.MODULE$.None(), StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(path), 0));
        return (IndexedSeq) ((TraversableOnce) keyPairs.map(new scala.runtime.AbstractFunction1() {
            public final Direction apply(Tuple2 pair) {
                if (pair != null) {
                    Option first = (Option) pair._1();
                    Option second = (Option) pair._2();
                    return PathDirectionCalculator.this.ginger$wordPrediction$swipe$PathDirectionCalculator$$getDirection(first, second);
                }
                // Only reached when the pair itself is null.
                throw new MatchError(pair);
            }

            @Override
            public final Object apply(Object v1) {
                return apply((Tuple2) v1);
            }
        }, Seq$.MODULE$.canBuildFrom())).toIndexedSeq().$plus$colon(direction, IndexedSeq$.MODULE$.canBuildFrom());
    }

    /**
     * Gives the move from the first key to the second. The resulting Direction carries the second
     * key's a() character, or '\0' when the second key is missing.
     */
    public Direction ginger$wordPrediction$swipe$PathDirectionCalculator$$getDirection(Option first, Option second) {
        Direction direction;
        // Either key missing means no movement can be measured, so both directions are None.
        if (first.isEmpty() || second.isEmpty()) {
            direction = new Direction(
                    HorizontalDirection$.MODULE$.None(),
                    VerticalDirection$.MODULE$.None(),
                    BoxesRunTime.unboxToChar(second.map(
                            new scala.runtime.AbstractFunction1() {
                                public final char apply(a_2 key) {
                                    return key.a();
                                }

                                @Override
                                public final Object apply(Object v1) {
                                    return BoxesRunTime.boxToLong(apply((a_2) v1));
                                }
                            }).getOrElse(new AbstractFunction0$mcC$sp() {
                        @Override
                        public final Object apply() {
                            return BoxesRunTime.boxToCharacter(apply$mcC$sp());
                        }

                        @Override
                        public char apply$mcC$sp() {
                            // Used only when the second key is missing.
                            return '\0';
                        }
                    })));
        } else {
            // Vertical movement comes from comparing the int b() values. For example, b() of 1
            // then 2 gives Down, 2 then 1 gives Up, and equal values give None.
            Tuple2 yPair = new Tuple2$mcII$sp(((a_2) first.get()).b(), ((a_2) second.get()).b());
            Value verticalDirection;
            int firstY = yPair._1$mcI$sp();
            if (yPair._2$mcI$sp() > firstY) {
                verticalDirection = VerticalDirection$.MODULE$.Down();
            } else if (yPair._2$mcI$sp() < firstY) {
                verticalDirection = VerticalDirection$.MODULE$.Up();
            } else {
                verticalDirection = VerticalDirection$.MODULE$.None();
            }
            Value noVerticalDirection = VerticalDirection$.MODULE$.None();
            // The horizontal direction is only considered when there is no vertical movement.
            if (verticalDirection == null ? noVerticalDirection == null : verticalDirection.equals(noVerticalDirection)) {
                // Reached only when the b() values are equal. The double c() values then decide
                // the move: a larger second value gives Right, a smaller one gives Left, and equal
                // values give None.
                Tuple2 xPair = new Tuple2$mcDD$sp(((a_2) first.get()).c(), ((a_2) second.get()).c());
                Value horizontalDirection;
                double firstX = xPair._1$mcD$sp();
                if (xPair._2$mcD$sp() > firstX) {
                    horizontalDirection = HorizontalDirection$.MODULE$.Right();
                } else if (xPair._2$mcD$sp() < firstX) {
                    horizontalDirection = HorizontalDirection$.MODULE$.Left();
                } else {
                    horizontalDirection = HorizontalDirection$.MODULE$.None();
                }
                direction = new Direction(horizontalDirection, verticalDirection, ((a_2) second.get()).a());
            } else {
                // When vertical movement exists, the horizontal part is None even if the c()
                // values differ, so a move that changes both is recorded as purely vertical.
                direction = new Direction(HorizontalDirection$.MODULE$.None(), verticalDirection, ((a_2) second.get()).a());
            }
        }
        return direction;
    }



}
