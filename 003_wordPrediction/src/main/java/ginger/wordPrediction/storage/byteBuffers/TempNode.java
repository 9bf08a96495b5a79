/*
 * Builds a frequency-weighted trie of word-index sequences (n-grams) whose fan-out at each depth
 * is bounded. addGram walks a gram one word at a time and maps each word to its vocabulary index.
 * It creates missing children and drops the least frequent child whenever a node holds more
 * children than its level's limit. Every node hands its vocabulary and per-level limit map to its
 * children. Once the tree is built, getAllGrams flattens it into (index path, frequency) pairs and
 * countNodesPerLevelRecursive tallies nodes by depth.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.math.Ordering.Boolean$;
import scala.Predef$;
import scala.Product;
import scala.Product$class;
import scala.collection.Iterable$;
import scala.collection.IterableView$;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.collection.immutable.Map;
import scala.collection.immutable.Nil$;
import scala.collection.Iterator;
import scala.collection.mutable.Map$;
import scala.collection.TraversableOnce;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction0;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.AbstractFunction0$mcI$sp;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;
import scala.runtime.Null$;

public class TempNode implements Product, Serializable {
    /**
     * Set once at construction; 0 marks a node that lies only inside longer grams, and getAllGrams
     * emits nothing for it.
     */
    final private int frequency;
    final private IGeneralVocabulary vocabulary;
    /**
     * Maps a level number to the most children a node at that level may keep; a level missing from
     * the map is unlimited.
     */
    final private Map childLimitPerLevel;
    /**
     * Keyed by boxed vocabulary index and left out of equals, hashCode and the product elements,
     * so nodes with different subtrees can still be equal.
     */
    private scala.collection.mutable.Map children;

    public TempNode(int frequency, IGeneralVocabulary vocabulary, Map childLimitPerLevel) {
        this.frequency = frequency;
        this.vocabulary = vocabulary;
        this.childLimitPerLevel = childLimitPerLevel;
        Product$class.$init$(this);
        this.children = (scala.collection.mutable.Map)Map$.MODULE$.apply(Nil$.MODULE$);

    }

    /**
     * An empty gram does nothing, which ends the recursion after the last word; level is the depth
     * whose limit applies to this node's children.
     */
    public void addGram(final String[] gram, final int freq, final int level) {
        if (!Predef$.MODULE$.refArrayOps((Object[])gram).isEmpty()) {
            if (Predef$.MODULE$.refArrayOps((Object[])gram).size() == 1) {
                // a full level only accepts a leaf that is at least as frequent as its weakest child
                int maxLeaves = BoxesRunTime.unboxToInt(this.childLimitPerLevel().getOrElse(BoxesRunTime.boxToInteger(level), new AbstractFunction0$mcI$sp() {
                    @Override
                    public final Object apply() {
                        return BoxesRunTime.boxToInteger(apply$mcI$sp());
                    }

                    @Override
                    public int apply$mcI$sp() {
                        return Integer.MAX_VALUE;
                    }
                }));
                // Only a one-word gram, which would add a leaf here, faces this early check; a
                // longer gram always descends and relies on the eviction further down.
                if (this.children().size() >= maxLeaves) {
                    int minFreq = BoxesRunTime.unboxToInt(((TraversableOnce)this.children().values().map(new AbstractFunction1() {
                        @Override
                        public final Object apply(Object v1) {
                            return BoxesRunTime.boxToInteger(this.apply((TempNode)v1));
                        }

                        public final int apply(TempNode x$2) {
                            return x$2.frequency();
                        }
                    }, Iterable$.MODULE$.canBuildFrom())).min(Boolean$.MODULE$));
                    // A leaf whose freq ties the weakest child is still let in.
                    if (minFreq > freq) return;
                }
            }

            // Children are keyed by the head word's vocabulary index, so the same word always
            // reaches the same child.
            int index = this.vocabulary().find((CharSequence)Predef$.MODULE$.refArrayOps((Object[])gram).head());
            // When the key is absent, getOrElseUpdate stores and returns null; the put below
            // replaces that placeholder with the real node.
            TempNode child = (TempNode)this.children().getOrElseUpdate(BoxesRunTime.boxToInteger(index), new AbstractFunction0() {
                public final Null$ apply() {
                    return null;
                }
            });

            int newFreq;
            if (child == null) {
                // Only the node for a gram's last word gets freq, and inner nodes start at 0: for
                // gram [a, b] with freq 8, node a gets 0 and node b gets 8.
                newFreq = gram.length == 1?freq:0;
                child = new TempNode(newFreq, this.vocabulary(), this.childLimitPerLevel());
                this.children().put(BoxesRunTime.boxToInteger(index), child);

            } else {
                BoxedUnit unit = BoxedUnit.UNIT;
            }

            // Recurses one level deeper with the remaining words; after the last word the tail is
            // empty and the child call returns at once.
            child.addGram((String[])Predef$.MODULE$.refArrayOps((Object[])gram).tail(), freq, level + 1);

            int fullness = BoxesRunTime.unboxToInt(this.childLimitPerLevel().getOrElse(BoxesRunTime.boxToInteger(level), new AbstractFunction0$mcI$sp() {
                @Override
                public final Object apply() {
                    return BoxesRunTime.boxToInteger(apply$mcI$sp());
                }

                @Override
                public int apply$mcI$sp() {
                    return Integer.MAX_VALUE;
                }
            }));

            // Each call adds at most one child here, so the size can pass the limit by one and a
            // single removal restores it. The removed node may be the one just added, and its
            // whole subtree goes with it.
            if (this.children().size() > fullness) {
                // evict the least frequent child
                this.children().remove(BoxesRunTime.boxToInteger(((Tuple2)this.children().minBy(new AbstractFunction1() {
                    @Override
                    public final Object apply(Object v1) {
                        return BoxesRunTime.boxToInteger(this.apply((Tuple2)v1));
                    }

                    public final int apply(Tuple2 x$3) {
                        return ((TempNode)x$3._2()).frequency();
                    }
                }, Boolean$.MODULE$))._1$mcI$sp()));
            }

        }
    }

    public boolean canEqual(Object other) {
        return other instanceof TempNode;
    }

    public Map childLimitPerLevel() {
        return this.childLimitPerLevel;
    }

    public scala.collection.mutable.Map children() {
        return this.children;
    }

    /**
     * Adds one to map's count for level at this node, then recurses into each child at level + 1.
     * A negative level skips the count, so starting the root at -1 counts only its descendants: a
     * root with two children that each have one child yields {0: 2, 1: 2}.
     */
    public void countNodesPerLevelRecursive(final scala.collection.mutable.Map map, final int level) {
        if (level >= 0) {
            map.update(BoxesRunTime.boxToInteger(level), map.contains(BoxesRunTime.boxToInteger(level))?BoxesRunTime.boxToInteger(BoxesRunTime.unboxToInt(map.apply(BoxesRunTime.boxToInteger(level))) + 1):BoxesRunTime.boxToInteger(1));
        }

        this.children().foreach(new AbstractFunction1() {
            @Override
            public final Object apply(Object v1) {
                this.apply((Tuple2)v1);
                return BoxedUnit.UNIT;
            }

            public final void apply(Tuple2 item) {
                ((TempNode)item._2()).countNodesPerLevelRecursive(map, level + 1);
            }
        });
    }

    /**
     * Compares frequency, then vocabulary and limit map (each null-safe), then the other side's
     * canEqual; children are never compared.
     */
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

                            Map thisLimits = this.childLimitPerLevel();
                            Map thatLimits = that.childLimitPerLevel();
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
     * Depth-first: prefix is the index path from where the walk began to this node, and a node
     * with nonzero frequency puts (prefix, frequency) ahead of its subtree's grams. Sibling order
     * follows the mutable map's iteration order. Example: with root frequency 0, a root child 4
     * (frequency 0) holding child 9 (frequency 12), root.getAllGrams(Nil) returns List((List(4,
     * 9), 12)).
     */
    public List getAllGrams(final List prefix) {
        List subTreeGrams = (List)((TraversableOnce)this.children().view().flatMap(new AbstractFunction1() {
            @Override
            public final Object apply(Object v1) {
                return this.apply((Tuple2)v1);
            }

            public final List apply(Tuple2 x$4) {
                // :+ builds a new list for each child, so the parent's prefix stays unchanged for
                // its siblings.
                return ((TempNode)x$4._2()).getAllGrams((List)prefix.$colon$plus(BoxesRunTime.boxToInteger(x$4._1$mcI$sp()), List$.MODULE$.canBuildFrom()));
            }
        }, IterableView$.MODULE$.canBuildFrom())).toList();
        return this.frequency() != 0
                ? (List)subTreeGrams.$colon$colon(new Tuple2(prefix, BoxesRunTime.boxToInteger(this.frequency())))
                : subTreeGrams;
    }

    /**
     * Mixes the same three values that equals compares and finishes with the arity 3.
     */
    public int hashCode() {
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(-889275714, frequency()), Statics.anyHash(vocabulary())), Statics.anyHash(childLimitPerLevel())), 3);
    }

    public int productArity() {
        return 3;
    }

    /**
     * Index 0 is frequency, 1 vocabulary and 2 the limit map; other indexes throw
     * IndexOutOfBoundsException.
     */
    public Object productElement(int x$1) {
        Object element;
        switch(x$1) {
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
            case 2:
                element = this.childLimitPerLevel();
                break;
            case 1:
                element = this.vocabulary();
                break;
            case 0:
                element = BoxesRunTime.boxToInteger(this.frequency());
        }

        return element;
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "TempNode";
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public IGeneralVocabulary vocabulary() {
        return this.vocabulary;
    }
}
