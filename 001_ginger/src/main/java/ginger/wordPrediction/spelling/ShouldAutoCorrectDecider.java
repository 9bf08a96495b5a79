package ginger.wordPrediction.spelling;

import ginger.text.StringPredicates;
import ginger.wordPrediction.personalization.IContactList;

import scala.Option;

public class ShouldAutoCorrectDecider implements IShouldAutoCorrectDecider {

    private final int largestNgramLength;
    private final ICommonlyConfused commonlyConfused;
    private final IContactList contactList;

    public ShouldAutoCorrectDecider(int largestNgramLength, ICommonlyConfused commonlyConfused, IContactList contactList) {
        this.largestNgramLength = largestNgramLength;
        this.commonlyConfused = commonlyConfused;
        this.contactList = contactList;
    }

    /***
     * @param suggestionCandidate - The Candidate we're considering to auto-correct to
     * @param  previousCandidateOption - The competing Suggestion Candidate, if any
     * @param tokenText - The Text of the token
     */
    @Override
    public boolean shouldAutoCorrect(ReplacementCandidate suggestionCandidate, Option previousCandidateOption, String tokenText) {
        // Commonly confused tokens are never auto-corrected, whatever the candidates.
        String cleanupCommonlyConfused = this.commonlyConfused.getCommonlyConfused(tokenText);
        if (!(cleanupCommonlyConfused == null)) {
            // Commonly confused words are not auto-corrected here
            return false;
        }
        if (StringPredicates.INSTANCE.regionMatches(tokenText, suggestionCandidate.text(), StringPredicates.INSTANCE.isIgnoreCase()))
            // The suggestion is equal to the tokenText, will not autocorrect
            return false;

        // For a contact, only a case-insensitive exact match is accepted.
        if (this.contactList.isContactIgnoreCase(tokenText)) {
            return StringPredicates.INSTANCE.equalsIgnoreCase(tokenText, suggestionCandidate.text());
        }

        if (previousCandidateOption.isEmpty()) {
            // No competing candidate
            return true;
        } else {
            ReplacementCandidate previousCandidate = (ReplacementCandidate) previousCandidateOption.get();

            if (suggestionCandidate.suggestionCandidate().text().equals(previousCandidate.suggestionCandidate().text()))
                // Both have same suggestion
                return true;


            if (suggestionCandidate.suggestionCandidate().ngramOrder() == this.largestNgramLength && previousCandidate.suggestionCandidate().ngramOrder() <= 1)
                // A longest-order ngram beats a unigram or a candidate without ngram
                return true;

            // Runs after the longest-order check, so a top-order candidate still beats a
            // competitor with order 0.
            if (previousCandidate.suggestionCandidate().ngramOrder() == 0)
                // The competing candidate has no ngram backing
                return false;
            // Higher order plus similarity above 0.8 wins; equal order falls through to the
            // frequency rules.
            if (suggestionCandidate.suggestionCandidate().ngramOrder() > previousCandidate.suggestionCandidate().ngramOrder()) {
                if ((suggestionCandidate.similarity() > 0.8))
                    return true;
            } else if (suggestionCandidate.suggestionCandidate().ngramOrder() < previousCandidate.suggestionCandidate().ngramOrder()) {
                return false;
            }
            if (suggestionCandidate.suggestionCandidate().frequency() > previousCandidate.suggestionCandidate().frequency() &&
                    (previousCandidate.similarity() < 1.0) &&
                    (suggestionCandidate.similarity() > 0.8))
                // Higher frequency and high enough similarity
                return true;

            boolean bothUnigrams = suggestionCandidate.suggestionCandidate().ngramOrder() == 1
                    && previousCandidate.suggestionCandidate().ngramOrder() == 1;
            if (bothUnigrams) {
                // Auto-correct only if the frequency is much higher and the suggestion is very similar
                if (suggestionCandidate.suggestionCandidate().frequency() / 5 > previousCandidate.suggestionCandidate().frequency()
                        && suggestionCandidate.similarity() >= 0.9)
                    return true;
                return false;
            } else {
                // Only if the suggestion is very similar
                if (suggestionCandidate.similarity() < 0.9) return false;
                else
                    return true;
            }

        }
    }
}
