package ginger.wordPrediction.swipe;

import scala.c.u;
import scala.cc;
import scala.collection.ap;
import scala.collection.bj;
import scala.collection.c.bz;
import scala.collection.d.bb;
import scala.collection.ig;
import scala.dw;
import scala.e.aa;
import scala.e.ad;
import scala.e.g;

public class SwipeGenerationJobDivider implements ISwipeGenerationJobDivider {
    public SwipeGenerationJobDivider() {
    }

    /**
     * Splits the candidates of all pairs into at most maxAmountOfJobs jobs whose sizes differ by
     * at most one.
     */
    public ap divide(bz firstLastPairs, int maxAmountOfJobs) {
        int candidatesCount = scala.e.u.e(((ig) firstLastPairs.view().map(new g() {
            public final int apply(FirstLastLetterPair v) {
                return v.amountOfCanidates();
            }

            @Override
            public final Object apply(Object v1) {
                return scala.e.u.a(apply((FirstLastLetterPair) v1));
            }
        }, bj.a.a())).sum(u.a));

        ap result;
        // With no candidates no job is made, which also keeps the division below off a zero
        // divisor.
        if (candidatesCount == 0) {
            result = dw.a.c().f();
        } else {
            // Never more jobs than candidates, so each job gets at least one, e.g. 3 candidates
            // and 8 jobs gives 3 jobs.
            int actualAmountOfJobs = Math.min(candidatesCount, maxAmountOfJobs);
            // For 10 candidates over 3 jobs, 3 per job with remainder 1, so sizes are 4, 3, 3.
            final int numOfCandidatesPerJob = candidatesCount / actualAmountOfJobs;
            final int remainder = candidatesCount % actualAmountOfJobs;
            final bb jobBuilder = dw.a.b().b();

            // Walks over the pairs that have any candidates
            final aa cursor = aa.a(
                    new SwipeGenerationJobDivider$InputCursor(
                            this,
                            firstLastPairs.view().e(new g() {
                                        public final boolean apply(FirstLastLetterPair p) {
                                            return p.amountOfCanidates() > 0;
                                        }

                                        @Override
                                        public final Object apply(Object v1) {
                                            return scala.e.u.a(apply((FirstLastLetterPair) v1));
                                        }
                                    }
                            ).toList(),
                            0
                    )
            );

            ad.a.c(cc.a.a(0), actualAmountOfJobs).foreach(new g() {
                public final bb apply(int jobIndex) {
                    bb itemBuilder = dw.a.b().b();

                    // The first `remainder` jobs take one extra candidate
                    int actualNumOfCandidatesPerJob = numOfCandidatesPerJob + (jobIndex < remainder ? 1 : 0);
                    // The cursor carries over between jobs, so each job starts where the last one
                    // stopped and no candidate is taken twice.
                    cursor.a = SwipeGenerationJobDivider.this.ginger$wordPrediction$swipe$SwipeGenerationJobDivider$$nextChunk(
                            (SwipeGenerationJobDivider$InputCursor) cursor.a,
                            actualNumOfCandidatesPerJob,
                            itemBuilder
                    );

                    return jobBuilder.e_(SwipeGenerationJob$.MODULE$.apply((ap) itemBuilder.b()));
                }

                @Override
                public final Object apply(Object v1) {
                    return apply(scala.e.u.e(v1));
                }
            });

            result = (ap) jobBuilder.b();
        }

        return result;
    }

    /**
     * Fills one job with exactly maxCandidates candidates, spanning as many pairs as needed, and
     * returns the cursor after them. Needs that many candidates left, or head() runs off the end
     * of the list.
     */
    public SwipeGenerationJobDivider$InputCursor ginger$wordPrediction$swipe$SwipeGenerationJobDivider$$nextChunk(SwipeGenerationJobDivider$InputCursor cursor, int maxCandidates, bb jobItemBuilder) {
        while (true) {
            FirstLastLetterPair currentPair = (FirstLastLetterPair) cursor.currentPairList().head();
            // Takes what is left in the current pair, capped at the count still wanted.
            int newCountInPair = Math.min(cursor.countInPair() + maxCandidates, currentPair.amountOfCanidates());

            SwipeGenerationJobItem jobItem =
                    new SwipeGenerationJobItem(currentPair, cursor.countInPair(), newCountInPair);

            jobItemBuilder.e_(jobItem);
            if (jobItem.size() >= maxCandidates) {
                return cursor.advance(jobItem.size());
            }

            cursor = cursor.advance(jobItem.size());
            // The current pair ran out before the job was full; go on to the next pair for the
            // rest.
            maxCandidates = maxCandidates - jobItem.size();
        }
    }
}
