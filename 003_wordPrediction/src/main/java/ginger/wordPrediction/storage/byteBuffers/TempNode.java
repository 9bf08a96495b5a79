package ginger.wordPrediction.storage.byteBuffers;

import scala.c.aq;
import scala.cc;
import scala.cm;
import scala.co;
import scala.collection.bb;
import scala.collection.bj;
import scala.collection.c.ao;
import scala.collection.c.ap;
import scala.collection.c.bg;
import scala.collection.c.bs;
import scala.collection.cp;
import scala.collection.d.ef;
import scala.collection.d.eg;
import scala.collection.ig;
import scala.df;
import scala.dm;
import scala.e.a_2;
import scala.e.ae;
import scala.e.ag;
import scala.e.c_2;
import scala.e.g;
import scala.e.t;
import scala.e.u;
import scala.e.z;

/**
 * A node of the n-gram build tree. Equality and hashing cover only frequency, vocabulary and
 * limits, not children.
 */
public class TempNode implements cm, df {
    final private int frequency;
    final private IGeneralVocabulary vocabulary;
    final private bg childLimitPerLevel;
    private ef children;

    /**
     * childLimitPerLevel caps the number of children for each level. A level missing from it is
     * treated as unlimited, using Integer.MAX_VALUE.
     */
    public TempNode(int frequency, IGeneralVocabulary vocabulary, bg childLimitPerLevel) {
        this.frequency = frequency;
        this.vocabulary = vocabulary;
        this.childLimitPerLevel = childLimitPerLevel;
        co.c(this);
        this.children = (ef)eg.a.a(bs.a);

    }

    /**
     * Each call consumes the head word and recurses with the tail at level + 1. An empty gram does
     * nothing.
     */
    public void addGram(final String[] gram, final int freq, final int level) {
        if (!cc.a.b((Object[])gram).isEmpty()) {
            if (cc.a.b((Object[])gram).size() == 1) {
                // a full level only accepts a leaf that is at least as frequent as its weakest child
                int maxLeaves = u.e(this.childLimitPerLevel().a(u.a(level), new c_2() {
                    @Override
                    public final Object apply() {
                        return u.a(apply$mcI$sp());
                    }

                    @Override
                    public int apply$mcI$sp() {
                        return Integer.MAX_VALUE;
                    }
                }));
                if (this.children().size() >= maxLeaves) {
                    int minFreq = u.e(((ig)this.children().f().map(new g() {
                        @Override
                        public final Object apply(Object v1) {
                            return u.a(this.apply((TempNode)v1));
                        }

                        public final int apply(TempNode x$2) {
                            return x$2.frequency();
                        }
                    }, bb.a.c())).min(aq.a));
                    // A tie with the weakest child is still admitted.
                    if (minFreq > freq) return;
                }
            }

            int index = this.vocabulary().find((CharSequence)cc.a.b((Object[])gram).head());
            TempNode child = (TempNode)this.children().a(u.a(index), new a_2() {
                public final z apply() {
                    return null;
                }
            });

            int newFreq;
            if (child == null) {
                // Nodes created only as a path to a longer gram get frequency 0. Frequency is
                // final, so a later gram ending at an existing node does not change its frequency.
                newFreq = gram.length == 1?freq:0;
                child = new TempNode(newFreq, this.vocabulary(), this.childLimitPerLevel());
                this.children().b(u.a(index), child);

            } else {
                t unit = t.a;
            }

            // The child recurses even when it was just added, so a one-word tail adds nothing
            // further.
            child.addGram((String[])cc.a.b((Object[])gram).tail(), freq, level + 1);

            int fullness = u.e(this.childLimitPerLevel().a(u.a(level), new c_2() {
                @Override
                public final Object apply() {
                    return u.a(apply$mcI$sp());
                }

                @Override
                public int apply$mcI$sp() {
                    return Integer.MAX_VALUE;
                }
            }));

            // Runs after insertion, so the evicted child can be the one just added, or a
            // frequency-0 path node along with its whole subtree.
            if (this.children().size() > fullness) {
                // evict the least frequent child
                this.children().f(u.a(((dm)this.children().minBy(new g() {
                    @Override
                    public final Object apply(Object v1) {
                        return u.a(this.apply((dm)v1));
                    }

                    public final int apply(dm x$3) {
                        return ((TempNode)x$3.b()).frequency();
                    }
                }, aq.a)).f()));
            }

        }
    }

    public boolean canEqual(Object other) {
        return other instanceof TempNode;
    }

    public bg childLimitPerLevel() {
        return this.childLimitPerLevel;
    }

    public ef children() {
        return this.children;
    }

    /**
     * Counts descendants by depth. Calling with level -1 on the root leaves the root uncounted and
     * puts its children at level 0.
     */
    public void countNodesPerLevelRecursive(final ef map, final int level) {
        if (level >= 0) {
            // The first node seen at a level starts its count at 1.
            map.a(u.a(level), map.a(u.a(level))?u.a(u.e(map.apply(u.a(level))) + 1):u.a(1));
        }

        this.children().foreach(new g() {
            @Override
            public final Object apply(Object v1) {
                this.apply((dm)v1);
                return t.a;
            }

            public final void apply(dm item) {
                ((TempNode)item.b()).countNodesPerLevelRecursive(map, level + 1);
            }
        });
    }

    public boolean equals(Object x$1) {
        boolean result = false;

        boolean equal;
        if(this != x$1) {
            decided: {
                boolean matches;
                if(x$1 instanceof TempNode) {
                    matches = true;
                } else {
                    matches = false;
                }

                if(matches) {
                    TempNode that = (TempNode)x$1;
                    if(this.frequency() == that.frequency()) {
                        fieldsDiffer: {
                            IGeneralVocabulary thisVocabulary = this.vocabulary();
                            IGeneralVocabulary thatVocabulary = that.vocabulary();
                            if(thisVocabulary == null) {
                                if(thatVocabulary != null) {
                                    break fieldsDiffer;
                                }
                            } else if(!thisVocabulary.equals(thatVocabulary)) {
                                break fieldsDiffer;
                            }

                            bg thisLimits = this.childLimitPerLevel();
                            bg thatLimits = that.childLimitPerLevel();
                            if(thisLimits == null) {
                                if(thatLimits != null) {
                                    break fieldsDiffer;
                                }
                            } else if(!thisLimits.equals(thatLimits)) {
                                break fieldsDiffer;
                            }

                            matches = that.canEqual(this);
                            if(matches) {
                                matches = true;
                                break decided;
                            }
                        }
                    }

                    matches = false;
                } else {
                    matches = false;
                }

                if(!matches) {
                    return result;
                }
            }

            equal = true;
        } else {
            equal = true;
        }

        if(equal) {
            result = true;
        }
        return result;
    }

    public int frequency() {
        return this.frequency;
    }

    /**
     * Returns each stored gram as a word-index path together with its frequency, found depth
     * first.
     */
    public ao getAllGrams(final ao prefix) {
        ao subTreeGrams = (ao)((ig)this.children().view().flatMap(new g() {
            @Override
            public final Object apply(Object v1) {
                return this.apply((dm)v1);
            }

            public final ao apply(dm x$4) {
                return ((TempNode)x$4.b()).getAllGrams((ao)prefix.b(u.a(x$4.f()), ap.a.d()));
            }
        }, bj.a.a())).toList();
        // Frequency-0 nodes exist only as paths, so they add no gram of their own.
        return this.frequency() != 0
                ? (ao)subTreeGrams.a(new dm(prefix, u.a(this.frequency())))
                : subTreeGrams;
    }

    public int hashCode() {
        // The hash is seeded with -889275714 and the field count 3 is mixed in. Children are not
        // part of the hash.
        return ag.c(ag.a(ag.a(ag.a(-889275714, frequency()), ag.a(vocabulary())), ag.a(childLimitPerLevel())), 3);
    }

    public int productArity() {
        return 3;
    }

    public Object productElement(int x$1) {
        Object element;
        switch(x$1) {
            default:
                throw new IndexOutOfBoundsException(u.a(x$1).toString());
            case 2:
                element = this.childLimitPerLevel();
                break;
            case 1:
                element = this.vocabulary();
                break;
            case 0:
                element = u.a(this.frequency());
        }

        return element;
    }

    public cp productIterator() {
        return ae.a.c(this);
    }

    public String productPrefix() {
        return "TempNode";
    }

    public String toString() {
        return ae.a.a(this);
    }

    public IGeneralVocabulary vocabulary() {
        return this.vocabulary;
    }
}
