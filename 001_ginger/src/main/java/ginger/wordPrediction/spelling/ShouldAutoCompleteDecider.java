/*
 * Decides whether the top-ranked replacement candidate should be applied automatically while the
 * user types. shouldAutoComplete looks only at the first two entries of the ranked list and runs
 * ordered checks. Quick fixes and contact names come first, then commonly confused words, then
 * refusals for suggestions without ngram support or that already match the token. Last come
 * comparisons of ngram order, similarity, frequency and split-word status between the first and
 * second candidates. The first check that decides returns, so moving a block changes results.
 */
package ginger.wordPrediction.spelling;

import ginger.text.StringPredicates;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.personalization.IContactList;

import scala.collection.IndexedSeq;

public class ShouldAutoCompleteDecider implements IShouldAutoCompleteDecider {

    private final int largestNgramLength;
    private final ICommonlyConfused commonlyConfused;
    private final IContactList contactList;

    /**
     * A best candidate whose ngram order equals largestNgramLength beats a unigram runner-up later
     * on.
     */
    public ShouldAutoCompleteDecider(int largestNgramLength, ICommonlyConfused commonlyConfused, IContactList contactList) {
        this.largestNgramLength = largestNgramLength;
        this.commonlyConfused = commonlyConfused;
        this.contactList = contactList;
    }


    /***
     *
     * @param suggestions  - rankedFilteredReplacementCandidates
     * @param  token       - The token being typed
     * @param minSuggestionsForAutoComplete - below this number of suggestions, auto-complete right away
     */
    @Override
    public boolean shouldAutoComplete(IndexedSeq suggestions, Token token, int minSuggestionsForAutoComplete) {
        // An empty list never auto-completes, which also guards the head() call below.
        if (suggestions.isEmpty())
            return false;
        ReplacementCandidate bestSuggestionCandidate = (ReplacementCandidate) suggestions.head();
        // A quick-fix suggestion is taken with no further comparison.
        if (bestSuggestionCandidate.suggestionCandidate().quickFix())
            return true;
        // For a contact name, the answer depends only on whether the best suggestion matches it
        // ignoring case; no later rule runs.
        if (this.contactList.isContactIgnoreCase(token.originalText())) {
            return StringPredicates.INSTANCE.equalsIgnoreCase(token.originalText(), bestSuggestionCandidate.text());
        }
        // Logic for commonly confused
        String cleanUpCommonlyConfused = this.commonlyConfused.getCommonlyConfused(token.text());
        if (!(cleanUpCommonlyConfused == null)) {
            boolean suggestionMatchesCommonlyConfusedPair =
                    StringPredicates.INSTANCE.regionMatches(bestSuggestionCandidate.text(), cleanUpCommonlyConfused,
                            StringPredicates.INSTANCE.isIgnoreCase());
            // Requires the best candidate to come from a bigram or a longer ngram.
            boolean suggestionIsNotPrefixedMatch = bestSuggestionCandidate.suggestionCandidate().ngramOrder() > 1;
            if (suggestionMatchesCommonlyConfusedPair && suggestionIsNotPrefixedMatch) {
                // If the second suggestion is the token itself, it has to be a unigram
                boolean secondMatchesToken = suggestions.size() > 1 &&
                        StringPredicates.INSTANCE.regionMatches(
                                ((ReplacementCandidate) suggestions.apply(1)).text(), token.text(), StringPredicates.INSTANCE.isIgnoreCase());
                boolean prefixAsUnigramExists =
                        secondMatchesToken &&
                                ((ReplacementCandidate) suggestions.apply(1)).suggestionCandidate().ngramOrder() == 1;

                // True when no second candidate matches the token, or when the one that does is
                // only a unigram; otherwise control falls through to the general rules.
                if (prefixAsUnigramExists || !secondMatchesToken) {
                    return true;
                }
            }
        }
        // A best suggestion of ngram order 0 is refused here, before any comparison with the
        // second candidate.
        if (bestSuggestionCandidate.suggestionCandidate().ngramOrder() == 0)
            return false;
        // Never suggest completion for already correct suggestions
        if (StringPredicates.INSTANCE.regionMatches(bestSuggestionCandidate.text(),
                token.originalText(), StringPredicates.INSTANCE.isIgnoreCase()))
            return false;
        // Never suggest completion for already correct suggestions
        if (StringPredicates.INSTANCE.regionMatches(bestSuggestionCandidate.text(),
                token.text(), StringPredicates.INSTANCE.isIgnoreCase()))
            return false;
        // No completion for split word corrections with added characters below bigrams
        if (bestSuggestionCandidate.hasSpace() && bestSuggestionCandidate.numOfAdditionalCharacters() > 0) {
            // A split-word candidate with added characters continues only at ngram order 2 or
            // higher.
            if (bestSuggestionCandidate.suggestionCandidate().ngramOrder() < 2)
                return false;
        }
        // Too few suggestions to compare against
        if (suggestions.size() < minSuggestionsForAutoComplete)
            return true;
        // No second suggestion to compare against
        if (suggestions.size() == 1)
            return false;
        // The list has at least two entries here, since sizes 0 and 1 both returned earlier.
        ReplacementCandidate secondSuggestionCandidate = (ReplacementCandidate) suggestions.apply(1);
        // The first suggestion is a longest-order ngram and the second is a unigram
        if (bestSuggestionCandidate.suggestionCandidate().ngramOrder() == this.largestNgramLength && secondSuggestionCandidate.suggestionCandidate().ngramOrder() == 1)
            return true;
        // A longer ngram wins when it is also more similar, extends the second, or is more frequent
        if (bestSuggestionCandidate.suggestionCandidate().ngramOrder() > secondSuggestionCandidate.suggestionCandidate().ngramOrder() &&
                (bestSuggestionCandidate.similarity() > secondSuggestionCandidate.similarity() ||
                        StringPredicates.INSTANCE.startsWith(secondSuggestionCandidate.text(), bestSuggestionCandidate.text()) ||
                        (bestSuggestionCandidate.suggestionCandidate().frequency() > secondSuggestionCandidate.suggestionCandidate().frequency()))) {
            // Example: a best candidate of order 3 with similarity 0.7 against a second of order 2
            // with similarity 0.9 still wins if its frequency is higher.
            return true;
        }
        // For ngrams of the same order, compare the similarity and frequency
        boolean bestSuggestionAndSecondSuggestionHaveSameNgramOrderAndAreNGramsAndMoreThan2BasicCharacters =
                bestSuggestionCandidate.suggestionCandidate().ngramOrder() ==
                        secondSuggestionCandidate.suggestionCandidate().ngramOrder() && bestSuggestionCandidate.suggestionCandidate().ngramOrder() > 1;
        if (bestSuggestionAndSecondSuggestionHaveSameNgramOrderAndAreNGramsAndMoreThan2BasicCharacters &&
                token.text().length() > 2) {
            // With the best at similarity 1.0, a second at 0.9 loses only to a higher best
            // frequency, while a second at 0.7 loses whatever the frequencies are.
            if (bestSuggestionCandidate.similarity() == 1.0 &&
                    (secondSuggestionCandidate.similarity() < 1.0 ) &&
                    (bestSuggestionCandidate.suggestionCandidate().frequency() > secondSuggestionCandidate.suggestionCandidate().frequency()
                            || secondSuggestionCandidate.similarity() < .8)) {
                return true;
            }
            if ((StringPredicates.INSTANCE.startsWith(secondSuggestionCandidate.text(), bestSuggestionCandidate.text()) &&
                    bestSuggestionCandidate.suggestionCandidate().frequency() > secondSuggestionCandidate.suggestionCandidate().frequency())) {
                return true;
            }
        }
        // When both are split-word corrections, the best wins on either higher similarity or
        // higher ngram order.
        boolean bothSplitWordCorrections = bestSuggestionCandidate.hasSpace() && secondSuggestionCandidate.hasSpace();
        if (bothSplitWordCorrections && (bestSuggestionCandidate.similarity() > secondSuggestionCandidate.similarity() ||
                bestSuggestionCandidate.suggestionCandidate().ngramOrder() > secondSuggestionCandidate.suggestionCandidate().ngramOrder()))
            return true;

        // Final fallback: true only for a split-word best candidate that is at least as similar
        // and of a higher ngram order than the second; every other case gives false.
        return bestSuggestionCandidate.hasSpace() &&
                (bestSuggestionCandidate.similarity() >= secondSuggestionCandidate.similarity()) &&
                bestSuggestionCandidate.suggestionCandidate().ngramOrder() > secondSuggestionCandidate.suggestionCandidate().ngramOrder();
    }
}
