package ginger.wordPrediction.spelling;

import scala.aj;
import scala.bu;
import scala.bw;
import scala.dg;
import scala.e.u;

public class OriginalVsNonOriginalChooser implements IOriginalVsNonOriginalChooser {

    /**
     * @return the candidate with the higher score, or none if both scores are equal.
     */
    private bw selectBy(ReplacementCandidate original, ReplacementCandidate nonOriginal, aj predicate) {
        // The predicate returns a boxed int; both candidates are scored by the same function.
        int originalScore = u.e(predicate.apply(original));
        int nonOriginalScore = u.e(predicate.apply(nonOriginal));

        return nonOriginalScore > originalScore ? new dg(nonOriginal) :
                originalScore > nonOriginalScore ? new dg(original) : bu.a;
    }

    /**
     * Return the best candidate
     */
    @Override
    public ReplacementCandidate choose(ReplacementCandidate original, ReplacementCandidate nonOriginal) {
        bw maybeBest = selectBy(original, nonOriginal, new OriginalVsNonOriginalChooser$$anonfun$1(this));

        // A quick-fix difference decides first.
        if (maybeBest.d())
            original = (ReplacementCandidate) maybeBest.c();
        else if (original.suggestionCandidate().ngramOrder() < 2
                && original.numOfAdditionalCharacters() > 1
                && !(nonOriginal.modifiedFirstLetter() && nonOriginal.suggestionCandidate().ngramOrder() <= 2)
                && !(nonOriginal.similarity() <= Similarity$.MODULE$.SplitWordsWithCompletion())) {

            maybeBest = selectBy(original, nonOriginal, new OriginalVsNonOriginalChooser$$anonfun$2(this));

            if (maybeBest.d())
                original = (ReplacementCandidate) maybeBest.c();
        }

        // With no decision the original is kept, so ties favour the original.
        return original;
    }

}
