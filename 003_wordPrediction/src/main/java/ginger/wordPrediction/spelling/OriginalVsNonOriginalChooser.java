/*
 * Picks between an original and a non-original replacement candidate. If exactly one of them is a
 * quick fix, that one wins. Otherwise ngram order decides, but only for an original of order below
 * 2 with more than one additional character, facing a non-original that passes two further tests.
 * In every other tie the original is kept.
 */
package ginger.wordPrediction.spelling;

import scala.Function1;
import scala.None$;
import scala.Option;
import scala.Some;
import scala.runtime.BoxesRunTime;

public class OriginalVsNonOriginalChooser implements IOriginalVsNonOriginalChooser {

    /**
     * @return the candidate with the higher score, or none if both scores are equal.
     */
    private Option selectBy(ReplacementCandidate original, ReplacementCandidate nonOriginal, Function1 predicate) {
        int originalScore = BoxesRunTime.unboxToInt(predicate.apply(original));
        int nonOriginalScore = BoxesRunTime.unboxToInt(predicate.apply(nonOriginal));

        // Example: scores 1 and 0 return the original; scores 2 and 2 return None.
        return nonOriginalScore > originalScore ? new Some(nonOriginal) :
                originalScore > nonOriginalScore ? new Some(original) : None$.MODULE$;
    }

    /**
     * Return the best candidate
     */
    @Override
    public ReplacementCandidate choose(ReplacementCandidate original, ReplacementCandidate nonOriginal) {
        Option maybeBest = selectBy(original, nonOriginal, new OriginalVsNonOriginalChooser$$anonfun$1(this));

        // When quick-fix scores differ, ngram order is never consulted.
        if (maybeBest.nonEmpty())
            original = (ReplacementCandidate) maybeBest.get();
        else if (original.suggestionCandidate().ngramOrder() < 2
                && original.numOfAdditionalCharacters() > 1
                && !(nonOriginal.modifiedFirstLetter() && nonOriginal.suggestionCandidate().ngramOrder() <= 2)
                && !(nonOriginal.similarity() <= Similarity$.MODULE$.SplitWordsWithCompletion())) {

            // Example: original order 1 against non-original order 3 picks the non-original; equal
            // orders leave the original.
            maybeBest = selectBy(original, nonOriginal, new OriginalVsNonOriginalChooser$$anonfun$2(this));

            if (maybeBest.nonEmpty())
                original = (ReplacementCandidate) maybeBest.get();
        }

        // original doubles as the result variable, so when nothing wins the original candidate is
        // returned.
        return original;
    }

}
