/*
 * Produces word suggestions for a tokenized sentence from injected parts: a predictions generator,
 * a spelling replacement generator, a swipe generator, a capitalization decider, the personal
 * vocabulary and a context getter. Typed text goes through getDetailedSuggestions, which runs a
 * DetailedSuggestionsSupplier inside TimedCache; swipe input goes through
 * getSwipeDetailedSuggestions, which calls the swipe generator directly. Both paths update the
 * personal vocabulary's time, fetch context through relevantContextGetter and pass each result
 * through capitalizeFirstLetter.
 */
package ginger.wordPrediction;

import ginger.text.StringPredicates;
import ginger.text.TimedCache;
import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.personalization.IPersonalVocabularyUpdater;
import ginger.wordPrediction.spelling.IReplacementCandidateGenerator;
import ginger.wordPrediction.swipe.ISwipeInfo;
import ginger.wordPrediction.swipe.ISwipeSuggestionGenerator;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.runtime.NonLocalReturnControl;

public class SuggestionGenerator implements ISuggestionGenerator {

    /**
     * Read directly by DetailedSuggestionsSupplier, as are the other public fields.
     */
    public final IPredictionsGenerator predictionsGenerator;
    public final IReplacementCandidateGenerator replacementsGenerator;
    private final ISwipeSuggestionGenerator swipeSuggestionGenerator;
    public final IShouldCapitalizeFirstLetterDecider shouldCapitalizedFirstLetterDecider;
    private final IPersonalVocabularyUpdater personalVocabularyUpdater;

    public final IPersonalVocabulary personalVocab;

    public final IRelevantContextGetter relevantContextGetter;

    public SuggestionGenerator(IPredictionsGenerator predictionsGenerator,
                               IReplacementCandidateGenerator replacementsGenerator,
                               ISwipeSuggestionGenerator swipeSuggestionGenerator,
                               IShouldCapitalizeFirstLetterDecider shouldCapitalizedFirstLetterDecider,
                               IPersonalVocabularyUpdater personalVocabularyUpdater,
                               IPersonalVocabulary personalVocab,
                               IRelevantContextGetter relevantContextGetter) {
        this.predictionsGenerator = predictionsGenerator;
        this.replacementsGenerator = replacementsGenerator;
        this.swipeSuggestionGenerator = swipeSuggestionGenerator;
        this.shouldCapitalizedFirstLetterDecider = shouldCapitalizedFirstLetterDecider;
        this.personalVocabularyUpdater = personalVocabularyUpdater;
        this.personalVocab = personalVocab;
        this.relevantContextGetter = relevantContextGetter;

        ISuggestionGenerator$class.$init$(this);
    }

    @Override
    public IndexedSeq getDetailedSuggestions(final TokenizedSentence sentenceTokens,
                                     final int nSuggestions,
                                     final PredictionContext context) {
        // A new key per call, so only the supplier built here can end this call by throwing a
        // NonLocalReturnControl.
        Object nonLocalReturnKey = new Object();
        try {
            // TimedCache.getOrCompute runs the supplier under the name "SuggestionsGenerator"; in
            // completion mode its result is returned here, and in prediction mode the supplier
            // throws instead.
            return (IndexedSeq) TimedCache.instance.getOrCompute("SuggestionsGenerator",
                    new DetailedSuggestionsSupplier(this,
                            sentenceTokens,
                            nSuggestions,
                            context,
                            nonLocalReturnKey));
        } catch (Throwable thrown) {
            // The supplier returns predictions by throwing them with this call's key.
            if (thrown instanceof NonLocalReturnControl && ((NonLocalReturnControl) thrown).key() == nonLocalReturnKey) {
                return (IndexedSeq) ((NonLocalReturnControl) thrown).value();
            }
            // Any other throwable, including a NonLocalReturnControl with a different key, is
            // rethrown unchanged and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the suggestion unchanged unless both the sentence-level flag is true and the decider
     * accepts this text; otherwise it copies the suggestion with capitalizeUnlessTitle applied to
     * the text and the other nine fields carried over by the copy defaults.
     */
    public DetailedSuggestion capitalizeFirstLetter(DetailedSuggestion prediction, boolean shouldCapitalizeByTokens) {
        if (!shouldCapitalizeByTokens) return prediction;
        // text() is converted with toString, so a null text throws a NullPointerException here.
        String predictionText = prediction.text().toString();
        if (!this.shouldCapitalizedFirstLetterDecider.shouldCapitalizeSuggestion(predictionText)) return prediction;
        return prediction.copy(StringPredicates.INSTANCE.capitalizeUnlessTitle(predictionText),
                prediction.copy$default$2(),
                prediction.copy$default$3(),
                prediction.copy$default$4(),
                prediction.copy$default$5(),
                prediction.copy$default$6(),
                prediction.copy$default$7(),
                prediction.copy$default$8(),
                prediction.copy$default$9(),
                prediction.copy$default$10());
    }

    @Override
    public IndexedSeq getSwipeDetailedSuggestions(TokenizedSentence sentence,
                                          ISwipeInfo swipeInfo,
                                          int nSuggestions,
                                          PredictionContext predictionContext) {
        personalVocab.updateCurrentTime();
        // Swipe capitalization depends only on the word count: a one-word sentence capitalizes and
        // anything longer does not, and shouldCapitalizeBySentence is not consulted.
        boolean suggestionsShouldBeCapitalized = sentence.words().length == 1;
        // Also fills the vocabulary's context cache with this context before the swipe generator
        // runs.
        IndexedSeq contextTokens = relevantContextGetter.get(sentence);
        IndexedSeq swipeSuggestions =
                swipeSuggestionGenerator.getSwipeSuggestions(contextTokens, swipeInfo, nSuggestions);

        return (IndexedSeq) swipeSuggestions.map(new SwipeSuggestionCapitalizer(this, suggestionsShouldBeCapitalized), IndexedSeq$.MODULE$.canBuildFrom());
    }

    @Override
    public PredictionContext getSwipeDetailedSuggestions$default$4() {
        return PredictionContext.Default;
    }

    @Override
    public void updatePersonalVocab(TokenizedSentence sentence){
        personalVocabularyUpdater.update(sentence);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
