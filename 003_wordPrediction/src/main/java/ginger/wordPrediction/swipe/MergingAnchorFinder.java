package ginger.wordPrediction.swipe;

import ginger.b.b_2;

import scala.bu;
import scala.bw;
import scala.c.aq;
import scala.cc;
import scala.collection.ao;
import scala.collection.ap;
import scala.collection.bd;
import scala.collection.ev;
import scala.collection.ew;
import scala.collection.ey;
import scala.collection.hd;
import scala.collection.iu;
import scala.d.g;
import scala.dg;
import scala.e.u;
import scala.o;

/**
 * Combines the anchors of a path-based finder and a timing-based finder into one sequence. Each
 * anchor is tagged with its source or marked Merged.
 */
public class MergingAnchorFinder implements IMergingAnchorFinder {
    private final IAnchorFinder byPathAnchorFinder;
    private final IAnchorFinder byTimingAnchorFinder;

    public MergingAnchorFinder(IAnchorFinder byPathAnchorFinder, IAnchorFinder byTimingAnchorFinder) {

        this.byPathAnchorFinder = byPathAnchorFinder;
        this.byTimingAnchorFinder = byTimingAnchorFinder;
    }

    // A legal timing anchor wins; otherwise the first path anchor of the group is used.
    private bw getPreferredAnchor(final ap anchors, final int lastAnchorIndex) {
        // A timing anchor only counts when it passes the legality check for its group size. An
        // illegal one falls through to the path search below.
        bw timingAnchor = anchors.find(new scala.e.g() {
            @Override
            public final Object apply(Object v1) {
                return u.a(apply((MergedAnchor) v1));
            }

            public final boolean apply(MergedAnchor p) {
                o anchorType = p.anchorType();
                o timingType = AnchorType$.MODULE$.Timing();
                return (anchorType == null ? timingType == null : anchorType.equals(timingType)) && MergingAnchorFinder.this.ginger$wordPrediction$swipe$MergingAnchorFinder$$isLegalTimingAnchor(p.index(), lastAnchorIndex, anchors.size());
            }
        });
        // Returns an empty option when the group has no legal timing anchor and no path anchor.
        return !timingAnchor.d() ? anchors.find(new scala.e.g() {
            @Override
            public final Object apply(Object v1) {
                return u.a(apply((MergedAnchor) v1));
            }

            public final boolean apply(MergedAnchor p) {
                o anchorType = p.anchorType();
                o pathType = AnchorType$.MODULE$.Path();
                return anchorType == null ? pathType == null : anchorType.equals(pathType);
            }
        }) : timingAnchor;
    }


    @Override
    public ap find(ap pathDirections, ISwipeInfo swipeInfo) {
        // Both finders get the same directions and swipe info. Their index lists are tagged Path
        // and Timing, joined, and sorted by index.
        ap byPathAnchors = this.byPathAnchorFinder.find(pathDirections, swipeInfo);
        ap byTimingAnchors = this.byTimingAnchorFinder.find(pathDirections, swipeInfo);
        ap sortedAnchors = (ap) ((ap) ((hd) byPathAnchors.map(new scala.e.g() {
            public final MergedAnchor apply(int i) {
                return new MergedAnchor(i, AnchorType$.MODULE$.Path());
            }

            @Override
            public final Object apply(Object v1) {
                return apply(u.e(v1));
            }
        }, scala.collection.aq.a.c()))
                .$plus$plus((ao) byTimingAnchors.map(new scala.e.g() {
                    public final MergedAnchor apply(int i) {
                        return new MergedAnchor(i, AnchorType$.MODULE$.Timing());
                    }

                    @Override
                    public final Object apply(Object v1) {
                        return apply(u.e(v1));
                    }
                }, scala.collection.aq.a.c()), scala.collection.aq.a.c())).a(new scala.e.g() {
            public final int apply(MergedAnchor v) {
                return v.index();
            }

            @Override
            public final Object apply(Object v1) {
                return u.a(apply((MergedAnchor) v1));
            }
        }, aq.a);
        // First and last anchors are always kept; the inner ones are merged per index.
        ap innerAnchors = (ap) sortedAnchors.slice(1, sortedAnchors.size() - 1);
        // Inner anchors with the same index form one group, and each group collapses to at most
        // one anchor. The last path anchor index is the boundary for the legality check, so at
        // least one path anchor is required.
        ev merged = (ev) ((ey) ((ev) ((iu) b_2.a.a((bd) innerAnchors)
                .b(new scala.e.g() {
                    public final int apply(MergedAnchor x) {
                        return x.index();
                    }

                    @Override
                    public final Object apply(Object v1) {
                        return u.a(apply((MergedAnchor) v1));
                    }
                }, scala.collection.aq.a.c()).j_()
                .map(new scala.e.g() {
                    @Override
                    public final Object apply(Object v1) {
                        return apply((ap) v1);
                    }

                    public final bw apply(ap v) {
                        MergingAnchorFinder mergingAnchorFinder = MergingAnchorFinder.this;
                        return mergingAnchorFinder.ginger$wordPrediction$swipe$MergingAnchorFinder$$mergeAnchorGroup(v, u.e(byPathAnchors.last()));
                    }
                }, ew.a.a()))
                .e(new scala.e.g() {
                    @Override
                    public final Object apply(Object v1) {
                        return u.a(apply((bw) v1));
                    }

                    public final boolean apply(bw v) {
                        return v.d();
                    }
                }).map(new scala.e.g() {
                    public final MergedAnchor apply(bw v) {
                        return (MergedAnchor) v.c();
                    }

                    @Override
                    public final Object apply(Object v1) {
                        return apply((bw) v1);
                    }
                }, ew.a.a()))
                .a((MergedAnchor) sortedAnchors.f(0), ew.a.a())).b(sortedAnchors.last(), ew.a.a());
        return cc.a.a((Object[]) merged.toArray(g.a.a(MergedAnchor.class)));
    }

    /**
     * A timing anchor alone at its index is illegal right after the start (index 1) or right
     * before the last path anchor. With lastAnchorIndex 7, a lone timing anchor at 6 is rejected
     * and one at 5 is kept. A timing anchor sharing its index with any other anchor is always
     * legal.
     */
    public boolean ginger$wordPrediction$swipe$MergingAnchorFinder$$isLegalTimingAnchor(int anchorIndex,
            int lastAnchorIndex, int amountOfAnchorsInGroup) {
        return amountOfAnchorsInGroup != 1 || (anchorIndex != 1 && anchorIndex != lastAnchorIndex - 1);
    }


    /**
     * Yields an empty option when no anchor is preferred, for example a group that is only an
     * illegal timing anchor. If the group mixes anchor types, one Merged anchor is built at the
     * preferred index. Otherwise the preferred anchor is returned unchanged.
     */
    public bw ginger$wordPrediction$swipe$MergingAnchorFinder$$mergeAnchorGroup(ap anchors, int lastAnchorIndex) {
        bw preferredAnchor = getPreferredAnchor(anchors, lastAnchorIndex);
        return preferredAnchor.a() ? bu.a : ((ey) anchors.j_().map(new scala.e.g() {
            @Override
            public final Object apply(Object v1) {
                return apply((MergedAnchor) v1);
            }

            public final o apply(MergedAnchor v) {
                return v.anchorType();
            }
        }, ew.a.a())).j().size() > 1 ? new dg(new MergedAnchor(((MergedAnchor) preferredAnchor.c()).index(), AnchorType$.MODULE$.Merged())) : preferredAnchor;
    }
}
