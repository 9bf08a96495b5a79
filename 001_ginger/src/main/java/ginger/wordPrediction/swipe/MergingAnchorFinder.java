package ginger.wordPrediction.swipe;

import ginger.text.CollectionBridge;

import scala.bu;
import scala.bw;
import scala.cc;
import scala.collection.ao;
import scala.collection.ap;
import scala.collection.aq;
import scala.collection.bd;
import scala.collection.ev;
import scala.collection.ew;
import scala.collection.ey;
import scala.collection.hd;
import scala.collection.iu;
import scala.dg;
import scala.math.Ordering;
import scala.reflect.ClassTag$;

public class MergingAnchorFinder implements ginger.wordPrediction.swipe.IMergingAnchorFinder {
    private final ginger.wordPrediction.swipe.IAnchorFinder byPathAnchorFinder;

    private final ginger.wordPrediction.swipe.IAnchorFinder byTimingAnchorFinder;


    public MergingAnchorFinder (ginger.wordPrediction.swipe.IAnchorFinder byPathAnchorFinder, ginger.wordPrediction.swipe.IAnchorFinder byTimingAnchorFinder) {
        this.byPathAnchorFinder = byPathAnchorFinder;
        this.byTimingAnchorFinder = byTimingAnchorFinder;

    }

    // prefers a legal timing anchor and falls back to a path anchor
    private bw getPreferredAnchor(ap anchors, int lastAnchorIndex) {
        // The filter is built with the whole group and its size, so a lone timing anchor is judged
        // differently from one that shares its index with others.
        bw isLegalTimingAnchor = anchors.find(new ginger.wordPrediction.swipe.IsLegalTimingAnchorFilter(this,anchors,lastAnchorIndex));
        if (isLegalTimingAnchor.d()) {
            return isLegalTimingAnchor;
        }
        else
            return anchors.find(new ginger.wordPrediction.swipe.IsPathAnchor(this));
    }

    // a timing anchor that stands alone must not sit right after the start or right before the end
    public boolean isLegalTimingAnchor(int index, int lastAnchorIndex, int size)
    {
        // With more than one anchor in the group, any timing anchor is legal; e.g. size 1,
        // lastAnchorIndex 9: indexes 1 and 8 are rejected, 5 is accepted.
        return size != 1 || index != 1 && index != lastAnchorIndex - 1;
    }

    public bw mergeAnchorGroup(ap anchorGroup, int lastAnchorIndex)
    {
        bw bestAnchor = getPreferredAnchor(anchorGroup,lastAnchorIndex);

        // Groups with neither a legal timing anchor nor a path anchor are dropped by the caller's
        // filter.
        if (bestAnchor.a())  return bu.a;

        ey types = (ey) anchorGroup.j_().map(new ginger.wordPrediction.swipe.AnchorTypeOf(this), ew.a.a());
        // More than one distinct type at the same index means both finders agreed on it, so the
        // kept index is retagged as Merged.
        boolean isMerged = types.j().size() > 1;

        return isMerged ? new dg(new ginger.wordPrediction.swipe.MergedAnchor(((ginger.wordPrediction.swipe.MergedAnchor) bestAnchor.c()).index(), AnchorType$.MODULE$.Merged())) : bestAnchor;
    }


    @Override
    public ap find(ap leftPath, ginger.wordPrediction.swipe.ISwipeInfo word)
    {
        // Both finders get the same path and word; their indexes are tagged by source before being
        // combined.
        ap byPath = this.byPathAnchorFinder.find(leftPath, word);
        ap byTiming = this.byTimingAnchorFinder.find(leftPath, word);

        // Sorting by index puts the first and last anchors at the ends, which the slice below
        // relies on.
        ap merged =
                (ap) ((ap) ((hd) byPath.map(new ginger.wordPrediction.swipe.ToPathAnchor(this), aq.a.c()))
                .$plus$plus((ao) byTiming.map(new ginger.wordPrediction.swipe.ToTimingAnchor(this), aq.a.c()), aq.a.c()))
                .a(new ginger.wordPrediction.swipe.AnchorIndex(this), scala.c.ax.a);

        // With fewer than two anchors, this slice is empty and only the ends are added back.
        ap safeMiddleAnchors = (ap)merged.slice(1, merged.size() - 1);

        // the anchors in between are grouped and merged; the first and last anchors are kept as they are
        ev anchors = (ev)((ey)((ev)
                ((iu)CollectionBridge.INSTANCE.wrap((bd)safeMiddleAnchors).groupConsecutiveRuns(new ginger.wordPrediction.swipe.AnchorIndexProvider(this), aq.a.c()).j_()
                .map(new ginger.wordPrediction.swipe.PreferredAnchorForGroup(this, byPath), ew.a.a()))
                .e(new ginger.wordPrediction.swipe.IsFoundAnchor(this))
                .map(new ginger.wordPrediction.swipe.ExtractAnchor(this), ew.a.a()))
                .a((ginger.wordPrediction.swipe.MergedAnchor)merged.f(0), ew.a.a()))
                .b(merged.last(), ew.a.a());
        // The result is in index order only if the grouped middle anchors keep that order.
        return cc.a.a((Object[]) anchors.toArray(scala.d.g.a.a(ginger.wordPrediction.swipe.MergedAnchor.class)));
    }
}
