package ginger.wordPrediction.spelling;

import ginger.text.LexicalComparator;
import ginger.text.SortedBuffer;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.c.ah;
import scala.collection.ap;
import scala.dw;
import scala.e.g;
import scala.e.t;

/**
 * Merges candidates from several generators into one list kept sorted by text, holding at most one
 * candidate per distinct text.
 */
public class MultipleReplacementCandidateGenerator
        implements IReplacementCandidateGenerator {
    private final ap generators;
    private final int DefaultCapacity;
    private final ah byTextOrdering;

    public MultipleReplacementCandidateGenerator(ap generators) {
        this.generators = generators;
        IReplacementCandidateGenerator$class.$init$(this);
        this.DefaultCapacity = 50;

        // Orders candidates by their text only, through LexicalComparator, so two candidates with
        // the same text compare as equal and are treated as one entry.
        this.byTextOrdering =
                dw.a.d().a(new g() {
                                            public CharSequence apply(
                                                    final ReplacementCandidate c) {
                                                return c.text();
                                            }

                                            @Override
                                            public Object apply(final Object o) {
                                                return apply((ReplacementCandidate) o);
                                            }
                        },
                        LexicalComparator.INSTANCE);
    }

    public int DefaultCapacity() {
        return this.DefaultCapacity;
    }

    public ah byTextOrdering() {
        return this.byTextOrdering;
    }

    public ap generate(final Token token,
                                                        final ap context,
                                                        final int numOfResults,
                                                        final PredictionContext predictionContext) {
        // The buffer starts at DefaultCapacity (50); the result is not capped at numOfResults, so
        // the total can exceed it.
        final SortedBuffer allCandidates =
                new SortedBuffer(DefaultCapacity());


        generators.foreach(new g() {
            public t apply(final IReplacementCandidateGenerator generator) {
                ap<ReplacementCandidate> result = generator.generate(token, context, numOfResults, predictionContext);

                result.foreach(new g() {
                            public t apply(final ReplacementCandidate candidate) {
                                // A negative index means no candidate with this text is present
                                // yet, and -index-1 is where it goes to keep the order. For
                                // example, -3 inserts at position 2.
                                int index = allCandidates.searchIndex(candidate, byTextOrdering());
                                if (index < 0) {
                                    allCandidates.insertAt(-index - 1, candidate);
                                } else {
                                    ReplacementCandidate candidate1 = (ReplacementCandidate) allCandidates.f(index);

                                    //if the new candidate has same text but better - replace
                                    if (isBetterCandidate(candidate, candidate1)) {
                                        allCandidates.a_(index, candidate);
                                    }
                                }

                                return t.a;
                            }

                            @Override
                            public Object apply(final Object o) {
                                return apply((ReplacementCandidate) o);
                            }
                        }
                );

                return t.a;
            }

            @Override
            public Object apply(final Object o) {
                return apply((IReplacementCandidateGenerator) o);
            }
        });

        return allCandidates;
    }

    /**
     * A quick fix beats a non-quick fix, and a non-quick fix never replaces a quick fix. Otherwise
     * only strictly higher similarity wins.
     */
    public boolean isBetterCandidate(final ReplacementCandidate candidate1,
                                     final ReplacementCandidate candidate2) {
        //quick fix
        if (candidate1.suggestionCandidate().quickFix() && !candidate2.suggestionCandidate().quickFix()) {
            return true;
        }
        else {
            return candidate1.suggestionCandidate().quickFix() == candidate2.suggestionCandidate().quickFix()
                    && candidate1.similarity() > candidate2.similarity();
        }
    }
}
