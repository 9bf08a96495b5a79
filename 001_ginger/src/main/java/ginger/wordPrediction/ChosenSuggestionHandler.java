/*
 * Records a suggestion the user picked. The suggestion's text may first be added to the personal
 * vocabulary. The choice is then always reported to the vocabulary. Finally the shared suggestion
 * cache is cleared, so CachingSuggestionGenerator cannot return results computed before the
 * vocabulary changed.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.ISuggestion;
import ginger.wordPrediction.personalization.ICanTokenBeAddedToPersonalVocabularyDecider;
import ginger.wordPrediction.personalization.IPersonalVocabulary;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.mutable.ArrayBuffer$;

public class ChosenSuggestionHandler implements IChosenSuggestionHandler {

    private final IPersonalVocabulary personalVocabulary;
    private final ISuggestionGeneratorCache cache;
    private final ICanTokenBeAddedToPersonalVocabularyDecider canTokenBeAddedToPersonalVocabularyDecider;

    public ChosenSuggestionHandler(IPersonalVocabulary personalVocabulary, ISuggestionGeneratorCache cache,
                                   ICanTokenBeAddedToPersonalVocabularyDecider canTokenBeAddedToPersonalVocabularyDecider) {
        this.personalVocabulary = personalVocabulary;
        this.cache = cache;
        this.canTokenBeAddedToPersonalVocabularyDecider = canTokenBeAddedToPersonalVocabularyDecider;
    }


    @Override
    public void userChoseSuggestion(ISuggestion suggestion) {
        // All three tests must pass: the text is unknown even ignoring frequency thresholds, the
        // suggestion is the user's own text fallback, and the decider accepts a Token built from
        // the text with every other field defaulted. Because && short-circuits, the decider runs
        // only when the first two tests pass.
        if (
                personalVocabulary.isNotInVocabularyIgnoreFrequencyThreshold(suggestion.text()) &&
                        suggestion.isUserTextFallback() &&
                        canTokenBeAddedToPersonalVocabularyDecider.canBeAdded(Token$.MODULE$.create(suggestion.text(),
                                Token$.MODULE$.create$default$2(), Token$.MODULE$.create$default$3(),
                                Token$.MODULE$.create$default$4(), Token$.MODULE$.create$default$5(),
                                Token$.MODULE$.create$default$6()))
                ) {
            // The text is wrapped in a one-element buffer, because updateVocabulary takes a
            // sequence of words.
            personalVocabulary.updateVocabulary(
                    (IndexedSeq) ArrayBuffer$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(
                            new String[]{suggestion.text()}
                    )),
                    false,
                    true);
        }
        // Runs whether or not the word was added above, passing the fallback flag along.
        personalVocabulary.userChoseSuggestion(suggestion.text(), suggestion.isUserTextFallback());

        // Clearing comes last so that no stale cached suggestion survives either vocabulary
        // update.
        cache.clear();
    }
}
