package ginger.wordPrediction.swipe;

import ginger.a.a_2;

import scala.bt;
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
import scala.e.b_2;
import scala.e.u;
import scala.o;

/**
 * Turns a swiped character path into one Direction per character, using key positions from the
 * keyboard layout.
 */
public class PathDirectionCalculator implements IPathDirectionCalculator {
    public final IKeyboardLayout ginger$wordPrediction$swipe$PathDirectionCalculator$$keyboardLayout;

    public PathDirectionCalculator(IKeyboardLayout keyboardLayout) {
        this.ginger$wordPrediction$swipe$PathDirectionCalculator$$keyboardLayout = keyboardLayout;
    }

    @Override
    public ap calculate(String path) {
        // Characters without a key on the layout become empty options instead of being dropped, so
        // positions stay aligned with the path.
        ek keyboardKeys = (ek) new ey(cc.a.a(path)).j_().map(new scala.e.g() {
            @Override
            public final Object apply(Object v1) {
                return apply(u.b(v1));
            }

            public final bw apply(char c) {
                return PathDirectionCalculator.this.ginger$wordPrediction$swipe$PathDirectionCalculator$$keyboardLayout.getKeyboardKey(c);
            }
        }, el.a.c());
        // Pairs of consecutive keys along the path.
        ek keyPairs = (ek) keyboardKeys.zip((w) keyboardKeys.tail(), el.a.c());
        // The first character has no predecessor, so it gets no movement. Reading character 0
        // requires a non-empty path. For "abc" the result is (None, None, 'a'), then a→b, then
        // b→c.
        Direction direction = new Direction(HorizontalDirection$.MODULE$.None(), VerticalDirection$.MODULE$.None(), ez.a.a(cc.a.a(path), 0));
        return (ap) ((ig) keyPairs.map(new scala.e.g() {
            public final Direction apply(dm pair) {
                if (pair != null) {
                    bw first = (bw) pair.a();
                    bw second = (bw) pair.b();
                    return PathDirectionCalculator.this.ginger$wordPrediction$swipe$PathDirectionCalculator$$getDirection(first, second);
                }
                throw new bt(pair);
            }

            @Override
            public final Object apply(Object v1) {
                return apply((dm) v1);
            }
        }, el.a.c())).toIndexedSeq().a(direction, ah.a.d());
    }

    public Direction ginger$wordPrediction$swipe$PathDirectionCalculator$$getDirection(bw first, bw second) {
        Direction direction;
        // An unknown key on either side gives no movement. The character is taken from the second
        // key, or '\0' when the second key is unknown.
        if (first.a() || second.a()) {
            direction = new Direction(
                    HorizontalDirection$.MODULE$.None(),
                    VerticalDirection$.MODULE$.None(),
                    u.b(second.a(
                            new scala.e.g() {
                                public final char apply(a_2 key) {
                                    return key.a();
                                }

                                @Override
                                public final Object apply(Object v1) {
                                    return u.a(apply((a_2) v1));
                                }
                            }).a(new b_2() {
                        @Override
                        public final Object apply() {
                            return u.a(apply$mcC$sp());
                        }

                        @Override
                        public char apply$mcC$sp() {
                            return '\0';
                        }
                    })));
        } else {
            dm yPair = new dq(((a_2) first.c()).b(), ((a_2) second.c()).b());
            o verticalDirection;
            int firstY = yPair.f();
            // A larger y counts as Down and a smaller y as Up.
            if (yPair.j() > firstY) {
                verticalDirection = VerticalDirection$.MODULE$.Down();
            } else if (yPair.j() < firstY) {
                verticalDirection = VerticalDirection$.MODULE$.Up();
            } else {
                verticalDirection = VerticalDirection$.MODULE$.None();
            }
            o noVerticalDirection = VerticalDirection$.MODULE$.None();
            // The horizontal direction is only considered when there is no vertical movement.
            if (verticalDirection == null ? noVerticalDirection == null : verticalDirection.equals(noVerticalDirection)) {
                dm xPair = new do_(((a_2) first.c()).c(), ((a_2) second.c()).c());
                o horizontalDirection;
                double firstX = xPair.e();
                if (xPair.i() > firstX) {
                    horizontalDirection = HorizontalDirection$.MODULE$.Right();
                } else if (xPair.i() < firstX) {
                    horizontalDirection = HorizontalDirection$.MODULE$.Left();
                } else {
                    horizontalDirection = HorizontalDirection$.MODULE$.None();
                }
                direction = new Direction(horizontalDirection, verticalDirection, ((a_2) second.c()).a());
            } else {
                direction = new Direction(HorizontalDirection$.MODULE$.None(), verticalDirection, ((a_2) second.c()).a());
            }
        }
        return direction;
    }



}
