/*
 * Holds a two-way mapping between accented characters and their plain originals, built once from
 * text lines. The constructor first builds the accented-to-original map, adding an upper-case
 * entry for each line, and then derives the original-to-accents sets from it by grouping.
 * getAccents answers from the grouped map, while removeAccents rewrites a word character by
 * character through the first map.
 */
package ginger.wordPrediction.spelling;

import scala.Array$;
import scala.MatchError;
import scala.Option;
import scala.Predef$;
import scala.collection.SeqLike;
import scala.collection.immutable.Iterable$;
import scala.collection.immutable.Map;
import scala.collection.immutable.Map$;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.Set;
import scala.collection.immutable.StringOps;
import scala.collection.immutable.StringOps$;
import scala.collection.immutable.Vector;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.Tuple2;
import scala.Tuple2$mcCC$sp;
import scala.package$;
import scala.runtime.RichChar$;
import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class Accents implements IAccents {
    /**
     * Maps each accented character to its unaccented original, including the upper-case pair added
     * for each line.
     */
    private final Map ginger$wordPrediction$spelling$Accents$$accentToOriginal;
    /**
     * Inverse view: each original character mapped to the set of accented characters that lead
     * back to it.
     */
    private final Map originalToAccents;

    public Map ginger$wordPrediction$spelling$Accents$$accentToOriginal() {
        return ginger$wordPrediction$spelling$Accents$$accentToOriginal;
    }

    private Map originalToAccents() {
        return originalToAccents;
    }

    @Override public Set getAccents(char original) {
        // A character with no known accents gives an empty set instead of failing.
        return (Set) originalToAccents().get(BoxesRunTime.boxToCharacter(original)).getOrElse(new AbstractFunction0() {
            @Override public final Set apply() {
                return (Set) Predef$.MODULE$.Set().apply(Nil$.MODULE$);
            }
        });
    }

    @Override public boolean isEmpty() {
        // Empty exactly when no lines were given, since every accepted line adds entries and a bad
        // line throws.
        return originalToAccents().isEmpty();
    }

    // Each line is "original,accent"; every accent is mapped back to its original, also in a second case form
    public Accents(Seq lines) {
        this.ginger$wordPrediction$spelling$Accents$$accentToOriginal = ((TraversableOnce) ((TraversableLike) ((TraversableLike) lines.map(new AbstractFunction1() {
            @Override public final Object apply(Object v1) {
                return apply((String) v1);
            }

            public final String[] apply(String l) {
                // Each line must split into exactly two parts. More or fewer parts, including a
                // trailing empty accent such as "e," (which split reduces to one part), throw
                // MatchError in the next step.
                return l.split(",");
            }
        }, Seq$.MODULE$.canBuildFrom())).map(new AbstractFunction1() {
            @Override public final Object apply(Object v1) {
                return apply((String[]) v1);
            }

            public final Tuple2 apply(String[] parts) {
                Option extractorResult = Array$.MODULE$.unapplySeq(parts);
                if (!extractorResult.isEmpty() && extractorResult.get() != null && ((SeqLike) extractorResult.get()).lengthCompare(2) == 0) {
                    String origin = (String) ((SeqLike) extractorResult.get()).apply(0);
                    String accent = (String) ((SeqLike) extractorResult.get()).apply(1);
                    // Only the first character of each part is kept, so "e,é" becomes the pair (e,
                    // é); an empty part makes this index lookup throw.
                    return new Tuple2$mcCC$sp(
                            StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(origin), 0),
                            StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(accent), 0));
                } else {
                    throw new MatchError(parts);
                }
            }
        }, Seq$.MODULE$.canBuildFrom())).flatMap(new AbstractFunction1() {
            @Override public final Object apply(Object v1) {
                return apply((Tuple2) v1);
            }

            public final Vector apply(Tuple2 x) {
                if (x != null) {
                    char originalChar = x._1$mcC$sp();
                    char accentChar = x._2$mcC$sp();
                    // Produces the reversed pair (é, e) and its upper-case form (É, E), so that
                    // removeAccents handles both cases.
                    return (Vector) package$.MODULE$.Vector().apply(
                            Predef$.MODULE$.wrapRefArray(new Tuple2[]{new Tuple2$mcCC$sp(accentChar, originalChar), new Tuple2$mcCC$sp(RichChar$.MODULE$.toUpper$extension(Predef$.MODULE$.charWrapper(accentChar)), RichChar$.MODULE$.toUpper$extension(Predef$.MODULE$.charWrapper(originalChar)))}));

                } else {
                    throw new MatchError(x);
                }
            }
        }, Seq$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms());
        // Groups the accent map by original character; for example, pairs (é, e), (è, e) and (É,
        // E) give e → {é, è} and E → {É}.
        this.originalToAccents = ((Map) ginger$wordPrediction$spelling$Accents$$accentToOriginal().groupBy(new AbstractFunction1() {
            public final char apply(Tuple2 x) {
                if (x != null) {
                    char original = x._2$mcC$sp();
                    return original;
                } else {
                    throw new MatchError(x);
                }
            }

            @Override public final Object apply(Object v1) {
                return BoxesRunTime.boxToCharacter(apply((Tuple2) v1));
            }
        }).map(new AbstractFunction1() {
            @Override public final Object apply(Object v1) {
                return apply((Tuple2) v1);
            }

            public final Tuple2 apply(Tuple2 x) {
                if (x != null) {
                    char original = x._1$mcC$sp();
                    Map groups = (Map) x._2();
                    return new Tuple2(BoxesRunTime.boxToCharacter(original), ((TraversableOnce) groups.map(new AbstractFunction1() {
                        public final char apply(Tuple2 x) {
                            return x._1$mcC$sp();
                        }

                        @Override public final Object apply(Object v1) {
                            return BoxesRunTime.boxToCharacter(apply((Tuple2) v1));
                        }
                    }, Iterable$.MODULE$.canBuildFrom())).toSet());
                } else {
                    throw new MatchError(x);
                }
            }
        }, Map$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms());
    }

    @Override
    public String removeAccents(String word) {
        // Each character is looked up in the accent map and replaced by its original, or kept when
        // absent. For example, "Café" becomes "Cafe", and the length never changes because the
        // mapping is one character to one.
        String replaced = (String) new StringOps(Predef$.MODULE$.augmentString(word)).map(new AbstractFunction1() {
            public final char apply(final char c) {
                return BoxesRunTime.unboxToChar(ginger$wordPrediction$spelling$Accents$$accentToOriginal().getOrElse(BoxesRunTime.boxToCharacter(c), new scala.runtime.AbstractFunction0$mcC$sp() {
                    public final char applyAsChar() {
                        return this.apply$mcC$sp();
                    }

                    public final Object apply() {
                        return BoxesRunTime.boxToCharacter(applyAsChar());
                    }

                    public char apply$mcC$sp() {
                        return c;
                    }
                }));
            }

            @Override public final Object apply(Object v1) {
                return BoxesRunTime.boxToCharacter(apply(BoxesRunTime.unboxToChar(v1)));
            }
        }, Predef$.MODULE$.StringCanBuildFrom());
        return replaced;
    }
}
