/*
 * Combines the indexes reported by two anchor finders into one sequence of MergedAnchor values.
 * find runs both finders on the same path and swipe info, tags each index as Path or Timing,
 * concatenates them and sorts by index. The first and last anchors are kept, while runs of middle
 * anchors formed by groupConsecutiveRuns on index are each collapsed by mergeAnchorGroup.
 * mergeAnchorGroup picks an anchor through getPreferredAnchor and retags it as Merged when the
 * group mixes types.
 */
package ginger.wordPrediction.swipe;

import ginger.text.CollectionBridge;

import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.collection.GenTraversableOnce;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.IterableLike;
import scala.collection.SeqView;
import scala.collection.SeqView$;
import scala.collection.SeqViewLike;
import scala.collection.TraversableLike;
import scala.collection.TraversableViewLike;
import scala.Some;
import scala.math.Ordering;
import scala.reflect.ClassTag$;

public class MergingAnchorFinder implements ginger.wordPrediction.swipe.IMergingAnchorFinder {
    /**
     * Its result also supplies, through its last element, the lastAnchorIndex used when judging
     * every middle group.
     */
    private final ginger.wordPrediction.swipe.IAnchorFinder byPathAnchorFinder;

    private final ginger.wordPrediction.swipe.IAnchorFinder byTimingAnchorFinder;


    public MergingAnchorFinder (ginger.wordPrediction.swipe.IAnchorFinder byPathAnchorFinder, ginger.wordPrediction.swipe.IAnchorFinder byTimingAnchorFinder) {
        this.byPathAnchorFinder = byPathAnchorFinder;
        this.byTimingAnchorFinder = byTimingAnchorFinder;

    }

    // prefers a legal timing anchor and falls back to a path anchor
    private Option getPreferredAnchor(IndexedSeq anchors, int lastAnchorIndex) {
        // find returns the first match in group order, so a Timing anchor is chosen over a Path
        // anchor even when the Path one comes first.
        Option isLegalTimingAnchor = anchors.find(new ginger.wordPrediction.swipe.IsLegalTimingAnchorFilter(this,anchors,lastAnchorIndex));
        if (isLegalTimingAnchor.nonEmpty()) {
            return isLegalTimingAnchor;
        }
        else
            return anchors.find(new ginger.wordPrediction.swipe.IsPathAnchor(this));
    }

    // a timing anchor that stands alone must not sit right after the start or right before the end
    public boolean isLegalTimingAnchor(int index, int lastAnchorIndex, int size)
    {
        // Example with lastAnchorIndex 10: for size 1, index 1 or 9 gives false and index 5 gives
        // true; any size other than 1 gives true.
        return size != 1 || index != 1 && index != lastAnchorIndex - 1;
    }

    public Option mergeAnchorGroup(IndexedSeq anchorGroup, int lastAnchorIndex)
    {
        Option bestAnchor = getPreferredAnchor(anchorGroup,lastAnchorIndex);

        // For example, a one-anchor group holding only a Timing anchor at index 1 fails the
        // position check and has no Path anchor, so it yields None and find drops it.
        if (bestAnchor.isEmpty())  return None$.MODULE$;

        SeqViewLike types = (SeqViewLike) anchorGroup.view().map(new ginger.wordPrediction.swipe.AnchorTypeOf(this), SeqView$.MODULE$.canBuildFrom());
        // The count is over a lazy view of types; a group with one Path and one Timing anchor
        // gives 2 distinct types, so isMerged is true.
        boolean isMerged = types.distinct().size() > 1;

        // A mixed group yields a new Merged anchor at the chosen anchor's index; a single-type
        // group returns the chosen anchor as it is.
        return isMerged ? new Some(new ginger.wordPrediction.swipe.MergedAnchor(((ginger.wordPrediction.swipe.MergedAnchor) bestAnchor.get()).index(), AnchorType$.MODULE$.Merged())) : bestAnchor;
    }


    @Override
    public IndexedSeq find(IndexedSeq leftPath, ginger.wordPrediction.swipe.ISwipeInfo swipeInfo)
    {
        // Both finders get the same path and swipe; their indexes are tagged by source before being
        // combined.
        IndexedSeq byPath = this.byPathAnchorFinder.find(leftPath, swipeInfo);
        IndexedSeq byTiming = this.byTimingAnchorFinder.find(leftPath, swipeInfo);

        // Path anchors come before timing anchors in the concatenation, and Scala's sortBy is
        // stable, so on equal indexes the Path anchor stays ahead.
        IndexedSeq merged =
                (IndexedSeq) ((IndexedSeq) ((TraversableLike) byPath.map(new ginger.wordPrediction.swipe.ToPathAnchor(this), IndexedSeq$.MODULE$.canBuildFrom()))
                .$plus$plus((GenTraversableOnce) byTiming.map(new ginger.wordPrediction.swipe.ToTimingAnchor(this), IndexedSeq$.MODULE$.canBuildFrom()), IndexedSeq$.MODULE$.canBuildFrom()))
                .sortBy(new ginger.wordPrediction.swipe.AnchorIndex(this), scala.math.Ordering.Int$.MODULE$);

        // slice(1, size - 1) drops the first and last anchors; with three anchors it keeps just
        // the middle one, and with fewer than three it is empty. find needs at least one anchor,
        // because apply(0) and last() read from merged, and with exactly one anchor that anchor is
        // both first and last.
        IndexedSeq safeMiddleAnchors = (IndexedSeq)merged.slice(1, merged.size() - 1);

        // the anchors in between are grouped and merged; the first and last anchors are kept as they are
        SeqView anchors = (SeqView)((SeqViewLike)((SeqView)
                ((TraversableViewLike)CollectionBridge.INSTANCE.wrap((IterableLike)safeMiddleAnchors).groupConsecutiveRuns(new ginger.wordPrediction.swipe.AnchorIndexProvider(this), IndexedSeq$.MODULE$.canBuildFrom()).view()
                .map(new ginger.wordPrediction.swipe.PreferredAnchorForGroup(this, byPath), SeqView$.MODULE$.canBuildFrom()))
                .filter(new ginger.wordPrediction.swipe.IsFoundAnchor(this))
                .map(new ginger.wordPrediction.swipe.ExtractAnchor(this), SeqView$.MODULE$.canBuildFrom()))
                .$plus$colon((ginger.wordPrediction.swipe.MergedAnchor)merged.apply(0), SeqView$.MODULE$.canBuildFrom()))
                .$colon$plus(merged.last(), SeqView$.MODULE$.canBuildFrom());
        // The lazy view is forced into a MergedAnchor array and wrapped back as an indexed
        // sequence.
        return Predef$.MODULE$.wrapRefArray((Object[]) anchors.toArray(scala.reflect.ClassTag$.MODULE$.apply(ginger.wordPrediction.swipe.MergedAnchor.class)));
    }
}
