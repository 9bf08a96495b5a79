/*
 * Finds anchor letters in a swipe from how long the finger stayed on each letter. Swipes with
 * fewer than three timings give no anchors. Otherwise the median timing is found, and the first
 * and last positions are excluded. The remaining timings are kept only if MedianThresholdFilter
 * accepts them, and they are wrapped as AnchorAndTiming values. keepMaxInConsecutiveGroups then
 * keeps one value per group, and the result is returned as a list of indexes. The two thresholds
 * are public, so the function objects can read them.
 */
package ginger.wordPrediction.swipe;

import ginger.b.b_2;

import scala.c.am;
import scala.Product;
import scala.Product$class;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.Iterable;
import scala.collection.Iterable$;
import scala.collection.Iterator;
import scala.collection.SeqView;
import scala.collection.SeqView$;
import scala.collection.TraversableViewLike;
import scala.Serializable;
import scala.package$;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class TimingAnchorFinder implements IAnchorFinder {
    /**
     * An absolute floor: a timing below this value never counts as an anchor, whatever the median
     * is.
     */
    public final double minimalTimeForAnchor;

    /**
     * A relative threshold: a timing must be strictly greater than this factor times the median.
     */
    public final double greaterThanMedianFactor;

    public TimingAnchorFinder(double greaterThanMedianFactor, double minimalTimeForAnchor) {
        this.greaterThanMedianFactor = greaterThanMedianFactor;
        this.minimalTimeForAnchor = minimalTimeForAnchor;

    }

    // groups anchors with consecutive indexes and keeps the one with the longest timing of each group
    private IndexedSeq keepMaxInConsecutiveGroups(Iterable indexAndTiming) {
        // AnchorIndexKey supplies the grouping key, and MaxInGroupSelector reduces each group to
        // the member with the longest timing.
        return (IndexedSeq) b_2.a.a(indexAndTiming).b(new AnchorIndexKey(this), Iterable$.MODULE$.canBuildFrom()).map(new MaxInGroupSelector(this), IndexedSeq$.MODULE$.canBuildFrom());

    }


    @Override
    public IndexedSeq find(IndexedSeq directions, ISwipeInfo swipeInfo) {
        IndexedSeq ret = null;

        // With fewer than three timings, removing the first and last positions leaves nothing, so
        // the method returns an empty Vector at once.
        if (swipeInfo.timingPerLetter().size() < 3) {
            ret = package$.MODULE$.Vector().empty();
        } else {
            // Sorting copies the sequence, so the order of timingPerLetter that is zipped below
            // stays unchanged.
            IndexedSeq sortedTiming = (IndexedSeq) swipeInfo.timingPerLetter().sorted(am.a);
            // size / 2 picks the upper middle element. For example, sorted timings [50, 80, 120,
            // 200] give index 2 and a median of 120.
            double median = BoxesRunTime.unboxToDouble(sortedTiming.apply(sortedTiming.size() / 2));

            //first point should never be an anchor, so start from index 1. Also 'last -1' because it will be the last letter - and definitely anchor

            SeqView eligibleDurationsWithIndexes = (SeqView) ((TraversableViewLike) swipeInfo.timingPerLetter().view().zipWithIndex(SeqView$.MODULE$.canBuildFrom())).slice(1, sortedTiming.size() - 1);

            // Each surviving pair, (timing, index), becomes an AnchorAndTiming with index first.
            SeqView eligibleDurationsWithIndexes2 = (SeqView) eligibleDurationsWithIndexes.filter(new MedianThresholdFilter(this, median)).map(new AnchorAndTimingMapper(this), SeqView$.MODULE$.canBuildFrom());

            // The last step keeps only the positions, in the order keepMaxInConsecutiveGroups
            // returns them.
            ret = (IndexedSeq) keepMaxInConsecutiveGroups(eligibleDurationsWithIndexes2).map(new AnchorToIndex(this), IndexedSeq$.MODULE$.canBuildFrom());
        }

        return ret;
    }

    /**
     * Pairs a position in timingPerLetter with its timing. It offers the same product, equality
     * and hashing behaviour as a value type over these two fields.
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

        /**
         * The index and the timing are mixed in field order and finalized with the arity, 2.
         */
        public  int hashCode() {
            int hash = -889275714;
            hash = ag.a(hash,  this.index());
            hash = ag.a(hash, ag.a( this.timing()));
            return ag.c(hash, 2);
        }

        public String toString() {
            return ae.a.a(this);
        }

        /**
         * True for the same reference. Otherwise the other object must be an AnchorAndTiming with
         * an equal index and timing, and it must accept this object through canEqual.
         */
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
                        // Timings are compared with ==, so a NaN timing never equals anything, and
                        // 0.0 equals -0.0.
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
