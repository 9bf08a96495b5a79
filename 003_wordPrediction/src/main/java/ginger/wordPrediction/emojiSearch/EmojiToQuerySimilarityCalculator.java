package ginger.wordPrediction.emojiSearch;

import scala.c.ab;
import scala.c.am;
import scala.c.at;
import scala.collection.SeqLike;
import scala.collection.c.bs;
import scala.collection.d.eu;
import scala.collection.d.ev;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.hd;
import scala.dm;
import scala.e.aa;
import scala.e.g;
import scala.e.l;
import scala.e.u;

/**
 * Scores how well one emoji matches a search query: each query keyword found among the emoji's
 * keywords becomes a match, and the matches are summed greedily, best first.
 */
public class EmojiToQuerySimilarityCalculator implements IEmojiToQuerySimilarityCalculator {

    // Sums the similarities, counting each query term and each emoji keyword at most once.
    private double calculateUniqueSimilarityForTermAndTag(ek termMatches) {
        // Mutable sets of query terms and emoji keywords already credited; they live only for one
        // call, so calls don't share state.
        final aa matchedTerms = aa.a((eu) ev.a.a(bs.a));
        final aa matchedKeywords = aa.a((eu) ev.a.a(bs.a));
        // Folds from 0.0, so an empty match list (no keyword of any term belongs to the emoji)
        // scores 0.
        return u.h(termMatches.foldLeft(u.a(0.0), new l() {
            public double apply(double bestSimilarity, EmojiToQuerySimilarityCalculator$TermMatch termMatch) {

                // Because the input is sorted by descending similarity, the first match to claim a
                // term or keyword is its best one; later, weaker matches for it are dropped.
                // Example: matches (t1,"cat",0.9), (t1,"kitty",0.8), (t2,"cat",0.7) give 0.9,
                // since the other two reuse t1 or "cat".
                boolean emojiKeywordWasAlreadyAccountedFor = ((eu) matchedKeywords.a).e(termMatch.matchedKeyword());
                boolean queryTermWasAlreadyAccountedFor = ((eu) matchedTerms.a).e(termMatch.term());
                // Skipping a match when either side is used keeps one term from scoring on several
                // keywords and one keyword from scoring for several terms.
                if (queryTermWasAlreadyAccountedFor || emojiKeywordWasAlreadyAccountedFor) {
                    return bestSimilarity;
                }
                else {
                    ((eu) matchedKeywords.a).h(termMatch.matchedKeyword());
                    ((eu) matchedTerms.a).h(termMatch.term());
                    return bestSimilarity + termMatch.similarity();
                }
            };

            @Override
            public Object apply(Object v1, Object v2) {
                // Generic bridge: unboxes the running double, calls the typed apply, and boxes the
                // result.
                return u.a(apply(u.h(v1), (EmojiToQuerySimilarityCalculator$TermMatch) v2));
            }
        }));
    }


    @Override
    public double calculateSimilarity(final EmojiSearchQuery query, final IEmojiDbEntry emoji) {
        return calculateUniqueSimilarityForTermAndTag(
                (ek) ((SeqLike) query.terms().flatMap(new g() {

                    // Keeps only this term's keywords that the emoji also carries, each turned
                    // into a match tied to the term.
                    public ek apply(final EmojiSearchQueryTerm term) {
                        return (ek) ((hd) term.keywords().filter(
                                new g() {
                                    public boolean apply(QueryTermKeyword kw) {
                                        return emoji.keywords().b_(kw.keyword());
                                    }

                                    @Override
                                    public Object apply(Object v1) {
                                        return u.a(apply((QueryTermKeyword) v1));
                                    }
                                })).map(new g() {
                                              public EmojiToQuerySimilarityCalculator$TermMatch apply(QueryTermKeyword kw) {
                                                  return new EmojiToQuerySimilarityCalculator$TermMatch(EmojiToQuerySimilarityCalculator.this, term, kw.keyword(), kw.similarity());
                                              }

                                              @Override
                                              public Object apply(Object v1) {
                                                  return apply((QueryTermKeyword) v1);
                                              }
                                          },
                                el.a.c()
                                );
                    }

                    @Override
                    public Object apply(Object v1) {
                        return apply((EmojiSearchQueryTerm) v1);
                    }
                }, el.a.c()))
                // highest similarity first, ties ordered by keyword
                .a(new g() {
                    public dm apply(EmojiToQuerySimilarityCalculator$TermMatch termMatch) {
                        // Negating the similarity makes an ascending sort put the highest first;
                        // the keyword breaks ties so equal scores always come out in the same
                        // order.
                        return new dm(u.a(- termMatch.similarity()), termMatch.matchedKeyword());
                    }

                    @Override
                    public Object apply(Object v1) {
                        return apply((EmojiToQuerySimilarityCalculator$TermMatch) v1);
                    }
                }, ab.a.a(am.a, at.a))
        );
    }

}
