/*
 * Merges anchor positions from a path-based finder and a timing-based finder into one sequence of
 * MergedAnchor values. find tags each index with its source type (Path or Timing), concatenates
 * the path anchors before the timing anchors, and sorts them with the index as the key. It passes
 * the inner anchors to b_2.a.a with an index key function, and hands each sequence that comes back
 * to mergeAnchorGroup. mergeAnchorGroup uses getPreferredAnchor and isLegalTimingAnchor to pick
 * one anchor or drop the group. The first and last sorted anchors are then added around the
 * result.
 */
package ginger.wordPrediction.swipe;

import ginger.b.b_2;

import scala.None$;
import scala.Option;
import scala.math.Ordering.Boolean$;
import scala.Predef$;
import scala.collection.GenTraversableOnce;
import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.collection.SeqView;
import scala.collection.SeqView$;
import scala.collection.SeqViewLike;
import scala.collection.TraversableLike;
import scala.collection.TraversableViewLike;
import scala.reflect.ClassTag$;
import scala.Some;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

public class MergingAnchorFinder implements IMergingAnchorFinder {
    /**
     * Supplies the Path-tagged anchors; its last index also serves as the last-anchor bound for
     * the timing legality check.
     */
    private final IAnchorFinder byPathAnchorFinder;
    /**
     * Supplies the Timing-tagged anchors; these are only preferred over path anchors when
     * isLegalTimingAnchor accepts them.
     */
    private final IAnchorFinder byTimingAnchorFinder;

    public MergingAnchorFinder(IAnchorFinder byPathAnchorFinder, IAnchorFinder byTimingAnchorFinder) {

        this.byPathAnchorFinder = byPathAnchorFinder;
        this.byTimingAnchorFinder = byTimingAnchorFinder;
    }

    // A legal timing anchor wins; otherwise the first path anchor of the group is used.
    private Option getPreferredAnchor(final IndexedSeq anchors, final int lastAnchorIndex) {
        // Scans the group in order and takes the first anchor that is both Timing-typed and legal;
        // the group size passed in is the whole group's size, not a count of timing anchors.
        Option timingAnchor = anchors.find(new scala.runtime.AbstractFunction1() {
            @Override
            public final Object apply(Object v1) {
                return BoxesRunTime.boxToBoolean(apply((MergedAnchor) v1));
            }

            public final boolean apply(MergedAnchor p) {
                Value anchorType = p.anchorType();
                Value timingType = AnchorType$.MODULE$.Timing();
                // For example, with lastAnchorIndex 10, a lone timing anchor at 9 is rejected,
                // while a timing anchor at 9 sharing its group with a path anchor is kept.
                return (anchorType == null ? timingType == null : anchorType.equals(timingType)) && MergingAnchorFinder.this.ginger$wordPrediction$swipe$MergingAnchorFinder$$isLegalTimingAnchor(p.index(), lastAnchorIndex, anchors.size());
            }
        });
        // Fallback when no legal timing anchor exists; this yields None for a group holding only
        // rejected timing anchors, and the caller then drops that group.
        return !timingAnchor.nonEmpty() ? anchors.find(new scala.runtime.AbstractFunction1() {
            @Override
            public final Object apply(Object v1) {
                return BoxesRunTime.boxToBoolean(apply((MergedAnchor) v1));
            }

            public final boolean apply(MergedAnchor p) {
                Value anchorType = p.anchorType();
                Value pathType = AnchorType$.MODULE$.Path();
                return anchorType == null ? pathType == null : anchorType.equals(pathType);
            }
        }) : timingAnchor;
    }


    @Override
    public IndexedSeq find(IndexedSeq pathDirections, ISwipeInfo swipeInfo) {
        // Both finders receive the same directions and swipe info and return plain int indices,
        // which are unboxed and tagged below.
        IndexedSeq byPathAnchors = this.byPathAnchorFinder.find(pathDirections, swipeInfo);
        IndexedSeq byTimingAnchors = this.byTimingAnchorFinder.find(pathDirections, swipeInfo);
        // Path anchors are concatenated first, so in the sorted sequence a path anchor precedes a
        // timing anchor that has the same index when the sort keeps input order for equal keys.
        IndexedSeq sortedAnchors = (IndexedSeq) ((IndexedSeq) ((TraversableLike) byPathAnchors.map(new scala.runtime.AbstractFunction1() {
            public final MergedAnchor apply(int i) {
                return new MergedAnchor(i, AnchorType$.MODULE$.Path());
            }

            @Override
            public final Object apply(Object v1) {
                return apply(BoxesRunTime.unboxToInt(v1));
            }
        }, scala.collection.IndexedSeq$.MODULE$.canBuildFrom()))
                .$plus$plus((GenTraversableOnce) byTimingAnchors.map(new scala.runtime.AbstractFunction1() {
                    public final MergedAnchor apply(int i) {
                        return new MergedAnchor(i, AnchorType$.MODULE$.Timing());
                    }

                    @Override
                    public final Object apply(Object v1) {
                        return apply(BoxesRunTime.unboxToInt(v1));
                    }
                }, scala.collection.IndexedSeq$.MODULE$.canBuildFrom()), scala.collection.IndexedSeq$.MODULE$.canBuildFrom())).sortBy(new scala.runtime.AbstractFunction1() {
            public final int apply(MergedAnchor v) {
                return v.index();
            }

            @Override
            public final Object apply(Object v1) {
                return BoxesRunTime.boxToInteger(apply((MergedAnchor) v1));
            }
        }, Boolean$.MODULE$);
        // First and last anchors are always kept; the inner ones are merged per index.
        IndexedSeq innerAnchors = (IndexedSeq) sortedAnchors.slice(1, sortedAnchors.size() - 1);
        // The pipeline is a lazy view, so grouping, merging and filtering only run when toArray
        // forces it.
        SeqView merged = (SeqView) ((SeqViewLike) ((SeqView) ((TraversableViewLike) b_2.a.a((IterableLike) innerAnchors)
                .b(new scala.runtime.AbstractFunction1() {
                    public final int apply(MergedAnchor x) {
                        // The anchor index is the key function handed to b.
                        return x.index();
                    }

                    @Override
                    public final Object apply(Object v1) {
                        return BoxesRunTime.boxToInteger(apply((MergedAnchor) v1));
                    }
                }, scala.collection.IndexedSeq$.MODULE$.canBuildFrom()).j_()
                .map(new scala.runtime.AbstractFunction1() {
                    @Override
                    public final Object apply(Object v1) {
                        return apply((IndexedSeq) v1);
                    }

                    public final Option apply(IndexedSeq v) {
                        MergingAnchorFinder mergingAnchorFinder = MergingAnchorFinder.this;
                        // The bound is the last path-finder index, not the last index of the
                        // sorted anchors; it is read once for each group.
                        return mergingAnchorFinder.ginger$wordPrediction$swipe$MergingAnchorFinder$$mergeAnchorGroup(v, BoxesRunTime.unboxToInt(byPathAnchors.last()));
                    }
                }, SeqView$.MODULE$.canBuildFrom()))
                .filter(new scala.runtime.AbstractFunction1() {
                    @Override
                    public final Object apply(Object v1) {
                        return BoxesRunTime.boxToBoolean(apply((Option) v1));
                    }

                    public final boolean apply(Option v) {
                        // Groups with no preferred anchor came back as None and are removed here,
                        // so the result can be shorter than the number of groups.
                        return v.nonEmpty();
                    }
                }).map(new scala.runtime.AbstractFunction1() {
                    public final MergedAnchor apply(Option v) {
                        return (MergedAnchor) v.get();
                    }

                    @Override
                    public final Object apply(Object v1) {
                        return apply((Option) v1);
                    }
                }, SeqView$.MODULE$.canBuildFrom()))
                .$plus$colon((MergedAnchor) sortedAnchors.apply(0), SeqView$.MODULE$.canBuildFrom())).$colon$plus(sortedAnchors.last(), SeqView$.MODULE$.canBuildFrom());
        // The merged view is copied into a MergedAnchor array and wrapped back into an IndexedSeq.
        // This happens after sortedAnchors(0) is prepended and sortedAnchors.last is appended, so
        // at least one anchor must exist overall.
        return Predef$.MODULE$.wrapRefArray((Object[]) merged.toArray(ClassTag$.MODULE$.apply(MergedAnchor.class)));
    }

    /**
     * A timing anchor is illegal only when it is alone in its group and sits at index 1 or at
     * lastAnchorIndex - 1. For example, with size 1 and lastAnchorIndex 8, index 7 gives false and
     * index 4 gives true; any group size other than 1 gives true.
     */
    public boolean ginger$wordPrediction$swipe$MergingAnchorFinder$$isLegalTimingAnchor(int anchorIndex,
            int lastAnchorIndex, int amountOfAnchorsInGroup) {
        return amountOfAnchorsInGroup != 1 || (anchorIndex != 1 && anchorIndex != lastAnchorIndex - 1);
    }


    /**
     * Returns None when no anchor is preferred. It returns a new Merged-typed anchor at the
     * preferred index when the group mixes more than one anchor type, and the preferred anchor
     * unchanged otherwise. For example, a group with Path at 5 and Timing at 5 in a multi-anchor
     * group becomes Merged at 5.
     */
    public Option ginger$wordPrediction$swipe$MergingAnchorFinder$$mergeAnchorGroup(IndexedSeq anchors, int lastAnchorIndex) {
        Option preferredAnchor = getPreferredAnchor(anchors, lastAnchorIndex);
        return preferredAnchor.isEmpty() ? None$.MODULE$ : ((SeqViewLike) anchors.view().map(new scala.runtime.AbstractFunction1() {
            @Override
            public final Object apply(Object v1) {
                return apply((MergedAnchor) v1);
            }

            public final Value apply(MergedAnchor v) {
                return v.anchorType();
            }
        }, SeqView$.MODULE$.canBuildFrom())).distinct().size() > 1 ? new Some(new MergedAnchor(((MergedAnchor) preferredAnchor.get()).index(), AnchorType$.MODULE$.Merged())) : preferredAnchor;
    }
}
