package ginger.wordPrediction.swipe;

import scala.bu;
import scala.bw;
import scala.cc;
import scala.collection.ap;
import scala.collection.aq;
import scala.collection.c.a_2;
import scala.collection.c.ao;
import scala.collection.c.bs;
import scala.collection.c.bz;
import scala.collection.d.eu;
import scala.collection.d.ev;
import scala.collection.dq;
import scala.collection.hd;
import scala.d.g;
import scala.dg;
import scala.dm;
import scala.dw;
import scala.e.aa;
import scala.e.ad;
import scala.e.u;
import scala.o;

/**
 * Picks anchor indices where a swipe changes direction; first and last indices are always
 * included.
 */
public class SwipePathAnchorFinder implements IAnchorFinder {

    @Override
    public ap find(ap pathDirections, ISwipeInfo swipeInfo) {
        // An empty direction list yields an empty result, which also keeps the first-element
        // lookup below from failing.
        if (pathDirections.isEmpty()) {
            return dw.a.c().f();
        }
        bz anchorIndices = getDirectionChangePoints((ap) ((hd) pathDirections
                .zipWithIndex(aq.a.c()))
                .map(new SwipePathAnchorFinder$$anonfun$1(this), aq.a.c()));

        // noinspection UnnecessaryLocalVariable
        ap result = cc.a.a((int[]) cc.a.b((int[]) anchorIndices.toArray(g.a.d())).a(scala.c.aq.a));

        return result;

    }


    /**
     * Returns index minus one on a horizontal turn, otherwise defers to the vertical rules.
     */
    public bw ginger$wordPrediction$swipe$SwipePathAnchorFinder$$getAnchorIndex(SwipePathAnchorFinder$DirectionAndIndex chain,
            ao chainSoFar) {
        // Takes the first non-None horizontal direction in the chain so far, or None when there is
        // none.
        o previousHorizontal = (o) ((dq) chainSoFar.map(new SwipePathAnchorFinder$$anonfun$2(this),
                scala.collection.c.ap.a.d()))
                .find(new SwipePathAnchorFinder$$anonfun$3(this))
                .a(new SwipePathAnchorFinder$$anonfun$4(this));

        if (isHorizontalDirectionChange(chain.direction().horizontal(), previousHorizontal)) {
            return new dg(u.a(chain.index() - 1));
        }

        return getVerticalDirectionChangeIndex(chain, chainSoFar);

    }

    /**
     * A turn counts only when both directions are real and differ; moving to or from None is not a
     * change.
     */
    public boolean isHorizontalDirectionChange(o hDir, o prevHDir) {
        if (hDir == null ? prevHDir != null : !hDir.equals(prevHDir)) {
            o none = HorizontalDirection$.MODULE$.None();
            if (hDir == null ? none != null : !hDir.equals(none)) {
                o prevNone = HorizontalDirection$.MODULE$.None();
                if (prevHDir == null ? prevNone != null : !prevHDir.equals(prevNone)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks at the current direction and the first two vertical-moving entries of the chain so
     * far.
     */
    private bw getVerticalDirectionChangeIndex(SwipePathAnchorFinder$DirectionAndIndex swipeDirectionChain, ao chainSoFar) {
        ao verticalChain = ((ao) chainSoFar
                .filter(new SwipePathAnchorFinder$$anonfun$5(this))).h(2);
        dm pair;
        pair = new dm(swipeDirectionChain, verticalChain);
        if (pair != null) {
            o currentVertical = ((SwipePathAnchorFinder$DirectionAndIndex) pair./* left */a()).verticalDirection();
            o noneVertical = VerticalDirection$.MODULE$.None();
            // A step with no vertical movement never anchors here.
            if (currentVertical == null ? noneVertical == null : currentVertical.equals(noneVertical)) {
                return bu.a;
            }
        }


        if (pair != null) {
            // Fewer than two vertical entries give too little history to decide.
            if (bs.a.equals((ao) pair./* right */b())) {
                return bu.a;
            }
        }


        if (pair != null) {
            dg option = scala.collection.c.ap.a.b((ao) pair./* right */b());
            if (!option.a() && option.c() != null &&
                    ((dq) option.c()).a(1) == 0) {
                return bu.a;
            }
        }


        if (pair != null) {
            SwipePathAnchorFinder$DirectionAndIndex prev = (SwipePathAnchorFinder$DirectionAndIndex) pair./* left */a();
            ao tail = (ao) pair./* right */b();
            if (tail instanceof a_2) {
                a_2 cons = (a_2) tail;
                SwipePathAnchorFinder$DirectionAndIndex dd = (SwipePathAnchorFinder$DirectionAndIndex) cons.head();
                ao tail1 = cons.h();
                if (tail1 instanceof a_2) {
                    SwipePathAnchorFinder$DirectionAndIndex curr = (SwipePathAnchorFinder$DirectionAndIndex) ((a_2) tail1).head();
                    o o1 = prev.verticalDirection();
                    o o2 = dd.verticalDirection();

                    // Current differs from the first entry while the first and second agree:
                    // anchor halfway between current and first, e.g. 10 and 6 give 8.
                    if (o1 == null ? o2 != null : !o1.equals(o2)) {
                        o o3 = dd.verticalDirection();
                        o o4 = curr.verticalDirection();
                        if (o3 == null ? o4 == null : o3.equals(o4)) {
                            Integer anchorIndex = u.a((prev.index() + dd.index()) / 2);
                            return new dg(anchorIndex);
                        }
                    }
                }
            }
        }


        if (pair != null) {
            SwipePathAnchorFinder$DirectionAndIndex prev = (SwipePathAnchorFinder$DirectionAndIndex) pair./* left */a();
            ao tail = (ao) pair./* right */b();
            if (tail instanceof a_2) {
                a_2 cons = (a_2) tail;
                SwipePathAnchorFinder$DirectionAndIndex dd = (SwipePathAnchorFinder$DirectionAndIndex) cons.head();
                ao tail1 = cons.h();
                if (tail1 instanceof a_2) {
                    SwipePathAnchorFinder$DirectionAndIndex curr = (SwipePathAnchorFinder$DirectionAndIndex) ((a_2) tail1).head();
                    o o1 = prev.verticalDirection();
                    o o2 = dd.verticalDirection();
                    // Current matches the first entry but the first and second differ: anchor
                    // halfway between those two, e.g. 6 and 3 give 4 by integer division.
                    if (o1 == null ? o2 == null : o1.equals(o2)) {
                        o o3 = dd.verticalDirection();
                        o o4 = curr.verticalDirection();
                        if (o3 == null ? o4 != null : !o3.equals(o4)) {
                            int start = dd.index();
                            int end = curr.index();
                            Integer anchorIndex = u.a((start + end) / 2);
                            return new dg(anchorIndex);
                        }
                    }
                }
            }
        }
        return bu.a;

    }

    /**
     * Walks indices 1 to length minus 1, seeding the chain with element 0.
     */
    private bz getDirectionChangePoints(ap pathDirections) {

        eu anchorIndices = (eu) ev.a.a(bs.a);
        aa chainSoFarHolder = aa.a(scala.collection.c.ap.a.c(cc.a.a((Object[]) new SwipePathAnchorFinder$DirectionAndIndex[]{
                (SwipePathAnchorFinder$DirectionAndIndex) pathDirections.f(0)
        }))
        );
        ad.a.c(cc.a.a(1), pathDirections.length())
                .b(new SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1(this, pathDirections, anchorIndices,
                        chainSoFarHolder));

        // the first and last points of the path are always anchors
        anchorIndices.k(u.a(0));
        // On a single-element path this adds 0 twice; the set keeps one copy.
        anchorIndices.k(u.a(pathDirections.size() - 1));
        return anchorIndices.toSet();

    }

}
