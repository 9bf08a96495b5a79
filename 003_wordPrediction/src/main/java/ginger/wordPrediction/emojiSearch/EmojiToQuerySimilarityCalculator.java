/*
 * Scores how well an emoji fits a search query. calculateSimilarity pairs each query term with
 * those of its keywords that the emoji also carries and wraps each pair as a TermMatch holding the
 * keyword's similarity. It sorts the matches and passes them to a greedy fold that sums
 * similarities, letting each query term and each emoji keyword contribute once. The fold keeps the
 * first match it meets for a term or keyword, so the sort order decides which similarity wins.
 * Example: matches (t1, "cat", 0.9), (t2, "cat", 0.8) and (t2, "kitty", 0.5) give 0.9 + 0.5 = 1.4,
 * because the second "cat" match is skipped.
 */
package ginger.wordPrediction.emojiSearch;

import scala.math.Numeric.IntIsIntegral$;
import scala.c.am;
import scala.math.Ordering.Double$;
import scala.collection.SeqLike;
import scala.collection.immutable.Nil$;
import scala.collection.mutable.Set;
import scala.collection.mutable.Set$;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.Tuple2;
import scala.runtime.ObjectRef;
import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public class EmojiToQuerySimilarityCalculator implements IEmojiToQuerySimilarityCalculator {

    // Sums the similarities, counting each query term and each emoji keyword at most once.
    private double calculateUniqueSimilarityForTermAndTag(Seq termMatches) {
        // Both sets start empty on every call and are not shared between calls; ObjectRef wraps
        // them so the anonymous fold function can update them.
        final ObjectRef matchedTerms = ObjectRef.create((Set) Set$.MODULE$.apply(Nil$.MODULE$));
        final ObjectRef matchedKeywords = ObjectRef.create((Set) Set$.MODULE$.apply(Nil$.MODULE$));
        // The fold starts from 0.0, so an empty match list scores 0.0.
        return BoxesRunTime.unboxToDouble(termMatches.foldLeft(BoxesRunTime.boxToDouble(0.0), new AbstractFunction2() {
            public double apply(double bestSimilarity, EmojiToQuerySimilarityCalculator$TermMatch termMatch) {

                boolean emojiKeywordWasAlreadyAccountedFor = ((Set) matchedKeywords.elem).contains(termMatch.matchedKeyword());
                boolean queryTermWasAlreadyAccountedFor = ((Set) matchedTerms.elem).contains(termMatch.term());
                // A match is dropped when either its term or its keyword was already used, even if
                // the other side is new; in the overview example t2 still scores through "kitty".
                if (queryTermWasAlreadyAccountedFor || emojiKeywordWasAlreadyAccountedFor) {
                    return bestSimilarity;
                }
                else {
                    ((Set) matchedKeywords.elem).$plus$eq(termMatch.matchedKeyword());
                    ((Set) matchedTerms.elem).$plus$eq(termMatch.term());
                    return bestSimilarity + termMatch.similarity();
                }
            };

            @Override
            public Object apply(Object v1, Object v2) {
                // Generic form called by foldLeft: it unboxes the running total, delegates to the
                // typed apply and boxes the new total.
                return BoxesRunTime.boxToDouble(apply(BoxesRunTime.unboxToDouble(v1), (EmojiToQuerySimilarityCalculator$TermMatch) v2));
            }
        }));
    }


    @Override
    public double calculateSimilarity(final EmojiSearchQuery query, final IEmojiDbEntry emoji) {
        return calculateUniqueSimilarityForTermAndTag(
                (Seq) ((SeqLike) query.terms().flatMap(new AbstractFunction1() {

                    public Seq apply(final EmojiSearchQueryTerm term) {
                        return (Seq) ((TraversableLike) term.keywords().filter(
                                new AbstractFunction1() {
                                    public boolean apply(QueryTermKeyword kw) {
                                        // A term's keyword is kept only if the emoji's keyword
                                        // collection contains that string; its similarity is
                                        // carried into the TermMatch unchanged.
                                        return emoji.keywords().contains(kw.keyword());
                                    }

                                    @Override
                                    public Object apply(Object v1) {
                                        return BoxesRunTime.boxToBoolean(apply((QueryTermKeyword) v1));
                                    }
                                })).map(new AbstractFunction1() {
                                              public EmojiToQuerySimilarityCalculator$TermMatch apply(QueryTermKeyword kw) {
                                                  // The enclosing calculator is passed as owner, which
                                                  // the TermMatch constructor requires to be non-null.
                                                  return new EmojiToQuerySimilarityCalculator$TermMatch(EmojiToQuerySimilarityCalculator.this, term, kw.keyword(), kw.similarity());
                                              }

                                              @Override
                                              public Object apply(Object v1) {
                                                  return apply((QueryTermKeyword) v1);
                                              }
                                          },
                                Seq$.MODULE$.canBuildFrom()
                                );
                    }

                    @Override
                    public Object apply(Object v1) {
                        return apply((EmojiSearchQueryTerm) v1);
                    }
                }, Seq$.MODULE$.canBuildFrom()))
                // highest similarity first, ties ordered by keyword
                .sortBy(new AbstractFunction1() {
                    public Tuple2 apply(EmojiToQuerySimilarityCalculator$TermMatch termMatch) {
                        // Sort key is (negated similarity, keyword). For similarities 0.9 and 0.5
                        // the keys start with -0.9 and -0.5, so the 0.9 match is folded first, and
                        // matches with equal similarity are ordered by their keyword string.
                        return new Tuple2(BoxesRunTime.boxToDouble(- termMatch.similarity()), termMatch.matchedKeyword());
                    }

                    @Override
                    public Object apply(Object v1) {
                        return apply((EmojiToQuerySimilarityCalculator$TermMatch) v1);
                    }
                }, IntIsIntegral$.MODULE$.a(am.a, Double$.MODULE$))
        );
    }

}
