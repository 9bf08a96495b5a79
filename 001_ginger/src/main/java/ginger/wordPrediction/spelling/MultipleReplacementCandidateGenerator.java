/*
 * Combines the output of several candidate generators into one sequence in which no two candidates
 * share the same text. Each generator runs in sequence order with the same arguments. Every
 * candidate it yields is placed by binary position into a buffer kept sorted by text under
 * LexicalComparator. When the text is already present, isBetterCandidate decides whether the
 * newcomer overwrites the stored one. The result therefore holds the best candidate per text and
 * is ordered by text, not by quality.
 */
package ginger.wordPrediction.spelling;

import ginger.text.LexicalComparator;
import ginger.text.SortedBuffer;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.math.Ordering;
import scala.collection.IndexedSeq;
import scala.package$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public class MultipleReplacementCandidateGenerator
        implements IReplacementCandidateGenerator {
    private final IndexedSeq generators;
    /**
     * Initial capacity handed to the SortedBuffer built on each generate call.
     */
    private final int DefaultCapacity;
    /**
     * Compares candidates by their text alone, so buffer searches treat two candidates with equal
     * text as the same entry.
     */
    private final Ordering byTextOrdering;

    public MultipleReplacementCandidateGenerator(IndexedSeq generators) {
        this.generators = generators;
        IReplacementCandidateGenerator$class.$init$(this);
        this.DefaultCapacity = 50;

        this.byTextOrdering =
                package$.MODULE$.Ordering().by(new AbstractFunction1() {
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

    public Ordering byTextOrdering() {
        return this.byTextOrdering;
    }

    /**
     * numOfResults is passed on to each generator; the merged buffer itself is returned without
     * being cut to that size.
     */
    public IndexedSeq generate(final Token token,
                                                        final IndexedSeq context,
                                                        final int numOfResults,
                                                        final PredictionContext predictionContext) {
        final SortedBuffer allCandidates =
                new SortedBuffer(DefaultCapacity());


        generators.foreach(new AbstractFunction1() {
            public BoxedUnit apply(final IReplacementCandidateGenerator generator) {
                IndexedSeq<ReplacementCandidate> result = generator.generate(token, context, numOfResults, predictionContext);

                result.foreach(new AbstractFunction1() {
                            public BoxedUnit apply(final ReplacementCandidate candidate) {
                                // A negative index means the text is absent and encodes the
                                // insertion point as -(point)-1, which keeps the buffer sorted;
                                // for example -3 inserts at position 2.
                                int index = allCandidates.searchIndex(candidate, byTextOrdering());
                                if (index < 0) {
                                    allCandidates.insertAt(-index - 1, candidate);
                                } else {
                                    // Ties keep the stored candidate, so among equally good
                                    // candidates the one from the earlier generator survives.
                                    ReplacementCandidate candidate1 = (ReplacementCandidate) allCandidates.apply(index);

                                    //if the new candidate has same text but better - replace
                                    if (isBetterCandidate(candidate, candidate1)) {
                                        allCandidates.update(index, candidate);
                                    }
                                }

                                return BoxedUnit.UNIT;
                            }

                            @Override
                            public Object apply(final Object o) {
                                return apply((ReplacementCandidate) o);
                            }
                        }
                );

                return BoxedUnit.UNIT;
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
            // With equal quick-fix flags, only strictly higher similarity replaces: a new 0.9 over
            // a stored 0.8 gives true, while 0.8 against 0.8, or a non-quick fix against a quick
            // fix, gives false.
            return candidate1.suggestionCandidate().quickFix() == candidate2.suggestionCandidate().quickFix()
                    && candidate1.similarity() > candidate2.similarity();
        }
    }
}
