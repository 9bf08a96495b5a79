/*
 * Turns a scored suggestion into a ReplacementCandidate for a token. It works out whether the
 * first letter differs and asks the injected counter how many characters the suggestion adds.
 * candidateScore becomes the similarity, and hasSpace is always the default false.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.DetailedSuggestion;
import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.immutable.StringOps$;
import scala.runtime.RichChar$;

public class ReplacementCandidateForDetailedSuggestionCreator
        implements IReplacementCandidateForDetailedSuggestionCreator {
    private final INumOfAdditionalCharactersCounter numOfAdditionalCharactersCounter;

    public ReplacementCandidateForDetailedSuggestionCreator(INumOfAdditionalCharactersCounter numOfAdditionalCharactersCounter) {
        this.numOfAdditionalCharactersCounter = numOfAdditionalCharactersCounter;
    }

    @Override
    public ReplacementCandidate create(DetailedSuggestion suggestion, String userInputPrefix,
                                       Token token, double candidateScore) {
        // Check whether the first character is different.
        boolean modifiedFirstLetter =
                RichChar$.MODULE$.toLower$extension(Predef$.MODULE$.charWrapper(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(token.text()), 0)))
                        != RichChar$.MODULE$.toLower$extension(Predef$.MODULE$.charWrapper(suggestion.text().charAt(0)));

        // Argument order is suggestion text first, then token text.
        int numOfAdditionalCharacters = numOfAdditionalCharactersCounter.count(suggestion.text(), token.text());
        return new ReplacementCandidate(suggestion,
                        candidateScore,
                        modifiedFirstLetter,
                        numOfAdditionalCharacters,
                ReplacementCandidate$.MODULE$.apply$default$5());
    }
}
