/*
 * Splits the candidates of a set of first/last letter pairs into at most a given number of jobs of
 * near-equal size. It totals the candidates and works out a base share per job, with one extra for
 * the first jobs to absorb the remainder. It then walks an InputCursor over the non-empty pairs,
 * and nextChunk cuts each job's share into items that may span several pairs. The jobs are
 * contiguous, and together they cover every candidate exactly once.
 */
package ginger.wordPrediction.swipe;

import scala.c.u;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IterableView$;
import scala.collection.immutable.Set;
import scala.collection.mutable.Builder;
import scala.collection.TraversableOnce;
import scala.package$;
import scala.runtime.ObjectRef;
import scala.runtime.RichInt$;
import scala.runtime.AbstractFunction1;

public class SwipeGenerationJobDivider implements ISwipeGenerationJobDivider {
    public SwipeGenerationJobDivider() {
    }

    public IndexedSeq divide(Set firstLastPairs, int maxAmountOfJobs) {
        // Sums amountOfCanidates over every pair. A total of 0 returns an empty Vector without
        // building any job.
        int candidatesCount = scala.runtime.BoxesRunTime.unboxToInt(((TraversableOnce) firstLastPairs.view().map(new AbstractFunction1() {
            public final int apply(FirstLastLetterPair v) {
                return v.amountOfCanidates();
            }

            @Override
            public final Object apply(Object v1) {
                return scala.runtime.BoxesRunTime.boxToInteger(apply((FirstLastLetterPair) v1));
            }
        }, IterableView$.MODULE$.canBuildFrom())).sum(u.a));

        IndexedSeq result;
        if (candidatesCount == 0) {
            result = package$.MODULE$.Vector().empty();
        } else {
            // There are never more jobs than candidates, so each job gets at least one. For
            // example, 8 candidates with a limit of 3 give 3 jobs, a base of 2 and a remainder of
            // 2, so the shares are 3, 3 and 2.
            int actualAmountOfJobs = Math.min(candidatesCount, maxAmountOfJobs);
            final int numOfCandidatesPerJob = candidatesCount / actualAmountOfJobs;
            final int remainder = candidatesCount % actualAmountOfJobs;
            final Builder jobBuilder = package$.MODULE$.IndexedSeq().newBuilder();

            // Walks over the pairs that have any candidates
            final ObjectRef cursor = ObjectRef.create(
                    new SwipeGenerationJobDivider$InputCursor(
                            this,
                            firstLastPairs.view().filter(new AbstractFunction1() {
                                        public final boolean apply(FirstLastLetterPair p) {
                                            return p.amountOfCanidates() > 0;
                                        }

                                        @Override
                                        public final Object apply(Object v1) {
                                            return scala.runtime.BoxesRunTime.boxToBoolean(apply((FirstLastLetterPair) v1));
                                        }
                                    }
                            ).toList(),
                            0
                    )
            );

            // The cursor sits in an ObjectRef so this callback can replace it on each iteration,
            // and each job resumes where the previous one stopped.
            RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), actualAmountOfJobs).foreach(new AbstractFunction1() {
                public final Builder apply(int jobIndex) {
                    Builder itemBuilder = package$.MODULE$.IndexedSeq().newBuilder();

                    // The first `remainder` jobs take one extra candidate
                    int actualNumOfCandidatesPerJob = numOfCandidatesPerJob + (jobIndex < remainder ? 1 : 0);
                    cursor.elem = SwipeGenerationJobDivider.this.ginger$wordPrediction$swipe$SwipeGenerationJobDivider$$nextChunk(
                            (SwipeGenerationJobDivider$InputCursor) cursor.elem,
                            actualNumOfCandidatesPerJob,
                            itemBuilder
                    );

                    return jobBuilder.$plus$eq(SwipeGenerationJob$.MODULE$.apply((IndexedSeq) itemBuilder.result()));
                }

                @Override
                public final Object apply(Object v1) {
                    return apply(scala.runtime.BoxesRunTime.unboxToInt(v1));
                }
            });

            result = (IndexedSeq) jobBuilder.result();
        }

        return result;
    }

    /**
     * Fills jobItemBuilder with items totalling maxCandidates, starting at cursor, and returns the
     * cursor just past them. Each pass takes what it can from the head pair. If that covers the
     * remaining need, it stops; otherwise it moves to the next pair and asks for the rest. For
     * example, with pairs of 5 and 3 and the cursor at offset 3 of the first, a need of 3 gives
     * items [3,5) and [0,1) and ends at offset 1 of the second.
     */
    public SwipeGenerationJobDivider$InputCursor ginger$wordPrediction$swipe$SwipeGenerationJobDivider$$nextChunk(SwipeGenerationJobDivider$InputCursor cursor, int maxCandidates, Builder jobItemBuilder) {
        while (true) {
            FirstLastLetterPair currentPair = (FirstLastLetterPair) cursor.currentPairList().head();
            int newCountInPair = Math.min(cursor.countInPair() + maxCandidates, currentPair.amountOfCanidates());

            SwipeGenerationJobItem jobItem =
                    new SwipeGenerationJobItem(currentPair, cursor.countInPair(), newCountInPair);

            jobItemBuilder.$plus$eq(jobItem);
            // The pair list must still hold enough candidates. divide ensures this because the
            // shares add up to the total, and its filter keeps zero-candidate pairs out, so no
            // item is empty.
            if (jobItem.size() >= maxCandidates) {
                return cursor.advance(jobItem.size());
            }

            cursor = cursor.advance(jobItem.size());
            maxCandidates = maxCandidates - jobItem.size();
        }
    }
}
