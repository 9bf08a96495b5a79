package ginger.wordPrediction.swipe;

import ginger.b.b_2;

import scala.c.am;
import scala.cm;
import scala.co;
import scala.collection.ap;
import scala.collection.aq;
import scala.collection.ba;
import scala.collection.bb;
import scala.collection.cp;
import scala.collection.ev;
import scala.collection.ew;
import scala.collection.iu;
import scala.df;
import scala.dw;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * Finds anchor letters where the swipe lingered noticeably longer than its median per-letter time.
 */
public class TimingAnchorFinder implements IAnchorFinder {
    public final double minimalTimeForAnchor;

    public final double greaterThanMedianFactor;

    /**
     * The factor scales the median; the minimal time is an absolute floor that a timing must also
     * reach.
     */
    public TimingAnchorFinder(double greaterThanMedianFactor, double minimalTimeForAnchor) {
        this.greaterThanMedianFactor = greaterThanMedianFactor;
        this.minimalTimeForAnchor = minimalTimeForAnchor;

    }

    // groups anchors with consecutive indexes and keeps the one with the longest timing of each group
    private ap keepMaxInConsecutiveGroups(ba indexAndTiming) {
        // Groups are keyed by the index, and for each group only the entry with the greatest
        // timing is kept.
        return (ap) b_2.a.a(indexAndTiming).b(new AnchorIndexKey(this), bb.a.c()).map(new MaxInGroupSelector(this), aq.a.c());

    }


    @Override
    public ap find(ap directions, ISwipeInfo swipeInfo) {
        ap ret = null;

        // With fewer than three timings there is no interior letter to consider, so no timing
        // search is run.
        if (swipeInfo.timingPerLetter().size() < 3) {
            ret = dw.a.c().f();
        } else {
            ap sortedTiming = (ap) swipeInfo.timingPerLetter().a(am.a);
            // The median is the element at size/2 of the sorted timings; with 4 timings it is
            // index 2, the upper middle.
            double median = u.h(sortedTiming.f(sortedTiming.size() / 2));

            //first point should never be an anchor, so start from index 1. Also 'last -1' because it will be the last letter - and definitely anchor

            ev eligibleDurationsWithIndexes = (ev) ((iu) swipeInfo.timingPerLetter().j_().zipWithIndex(ew.a.a())).a(1, sortedTiming.size() - 1);

            // Entries that fail the threshold are dropped before being turned into AnchorAndTiming
            // values.
            ev eligibleDurationsWithIndexes2 = (ev) eligibleDurationsWithIndexes.e(new MedianThresholdFilter(this, median)).map(new AnchorAndTimingMapper(this), ew.a.a());

            // Only letter indexes are returned; the timings are used just to choose within each
            // group.
            ret = (ap) keepMaxInConsecutiveGroups(eligibleDurationsWithIndexes2).map(new AnchorToIndex(this), aq.a.c());
        }

        return ret;
    }

    /**
     * Pairs a letter index with its timing, with equality and hashing over both fields.
     */
    public class AnchorAndTiming implements cm, df {
        private final int index;

        private final double timing;

        public    int index() {
            return this.index;
        }

        public  double timing() {
            return this.timing;
        }
        public  int productArity() {
            return 2;
        }

        public Object productElement(final int position) {
            Object element;
            switch(position) {
                case 0:
                    element = u.a(this.index());
                    break;

                case 1:
                    element = u.a(this.timing());
                    break;

                default:
                    throw new IndexOutOfBoundsException(u.a(position).toString());
            }

            return element;
        }

        public String productPrefix() {
            return "AnchorAndTiming";
        }

        public  cp productIterator() {
            return ae.a.c(this);
        }

        public boolean canEqual(final Object other) {
            return other instanceof AnchorAndTiming;
        }

        public  int hashCode() {
            int hash = -889275714;
            hash = ag.a(hash,  this.index());
            hash = ag.a(hash, ag.a( this.timing()));
            return ag.c(hash, 2);
        }

        public String toString() {
            return ae.a.a(this);
        }

        public  boolean equals(final Object other) {
            boolean result;
            if (this != other) {
                check: {
                    boolean matches;
                    if (other instanceof AnchorAndTiming) {
                        matches = true;
                    } else {
                        matches = false;
                    }

                    if (matches) {
                        AnchorAndTiming that = (AnchorAndTiming)other;
                        // Timings are compared with ==, so two NaN timings are never equal.
                        if (this.index() == that.index() && this.timing() == that.timing() && that.canEqual(this)) {
                            matches = true;
                        } else {
                            matches = false;
                        }

                        if (matches) {
                            break check;
                        }
                    }

                    result = false;
                    return result;
                }
            }

            result = true;
            return result;
        }

        public AnchorAndTiming(final int index, final double timing) {
            this.index = index;
            this.timing = timing;
            co.c(this);
        }
    }
}
